package com.velbeno.kuaishou.addfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddFpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFingerprintCarriesTheDevicesValuesAndStaysTheSame() throws Exception {
        ShadowBuild.setModel("FpModel7");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");

        String first = AddFpClient.getFingerprint(app, "/rest/e/v3/open/univ");

        assertEquals(first, AddFpClient.getFingerprint(app, "/rest/e/v3/open/univ"));
        // the stand-in's native part seals nothing: sign source, then the URL-encoded Base64 of the JSON
        String sealed = new String(Base64.decode(first, Base64.NO_WRAP));
        assertTrue(sealed.startsWith("/rest/e/v3/open/univ"));
        String info = sealed.substring("/rest/e/v3/open/univ".length());
        JSONObject json = new JSONObject(new String(Base64.decode(URLDecoder.decode(info, "UTF-8"), Base64.DEFAULT)));
        List<String> values = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            values.add(json.optString(keys.next()));
        }
        assertTrue(values.toString(), values.contains("FpModel7"));
        assertTrue(values.toString(), values.contains("a1b2c3d4e5f6"));
        assertTrue(values.toString(), values.contains(AddFpClient.deviceId));
    }

    @Test
    public void aStoredIdSurvivesANewClient() {
        AddFpClient.deviceId = "";
        String id = AddFpClient.getInstance().getDeviceId(app, "key", false);
        assertFalse(id.isEmpty());

        AddFpClient.deviceId = "";
        assertEquals(id, new AddFpClient().getDeviceId(app, "key", false));
    }
}
