package com.velbeno.kuaishou.addfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.crypto.SecurityRouter;

import dorvidor.app.pureweather.StandInApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class AddFpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSdksRequestsAreSignedWithTheDevicesFingerprint() throws Exception {
        KsAdSDK.init(app, new SdkConfig("90010", "Pure Weather"));

        Map<String, String> first = new HashMap<>();
        SecurityRouter.sign("/rest/e/v3/open/univ", first, new JSONObject().put("posId", 1));
        Map<String, String> second = new HashMap<>();
        SecurityRouter.sign("/rest/e/v3/open/univ", second, new JSONObject().put("posId", 1));

        assertEquals(1, first.size());
        assertEquals(first, second);
        // the stand-in's native part seals nothing: the sign source, then the URL-encoded Base64 of the JSON
        String sealed = new String(Base64.decode(first.values().iterator().next(), Base64.NO_WRAP));
        assertTrue(sealed, sealed.startsWith("/rest/e/v3/open/univ") && sealed.contains("{\"posId\":1}"));
        String info = sealed.substring(sealed.lastIndexOf('}') + 1);
        JSONObject json = new JSONObject(new String(Base64.decode(URLDecoder.decode(info, "UTF-8"), Base64.DEFAULT)));
        List<String> values = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            values.add(json.optString(keys.next()));
        }
        // the fingerprint is built once a process: of the device as it was then, its model and the app
        assertTrue(values.contains(Build.MODEL));
        assertTrue(values.toString().contains(app.getPackageName()));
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
