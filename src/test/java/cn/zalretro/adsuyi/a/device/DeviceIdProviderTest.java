package cn.zalretro.adsuyi.a.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Device identity: one id per device, kept in storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdProviderTest {

    @Test
    public void idIsStableAndChangesOnlyWhenItsStoredValueIsCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ADSuyiInitConfig config = new ADSuyiInitConfig.Builder().appId("3001").build();
        // the MAC would come from this machine's own network interfaces, so the SDK may not read it
        Field canUseWifiState = ADSuyiInitConfig.class.getDeclaredField("canUseWifiState");
        canUseWifiState.setAccessible(true);
        canUseWifiState.set(config, false);
        ADSuyiSdk.getInstance().init(app, config);

        // The device offers no IMEI, OAID or Android id here, so the id is a random one.
        DeviceIdProvider provider = new DeviceIdProvider();
        String first = provider.getDeviceId(app);
        assertEquals(32, first.length());
        assertEquals(first, provider.getDeviceId(app));
        // a new provider, as after a restart, reads it back from storage
        assertEquals(first, new DeviceIdProvider().getDeviceId(app));

        clearPreferences(app);
        assertNotEquals(first, new DeviceIdProvider().getDeviceId(app));
    }

    /** Clears every preferences file the SDK wrote, whatever its name. */
    private static void clearPreferences(Application app) {
        File[] files = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
}
