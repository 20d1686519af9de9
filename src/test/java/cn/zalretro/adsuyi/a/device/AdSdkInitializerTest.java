package cn.zalretro.adsuyi.a.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.core.config.AdConfig;
import cn.zalretro.adsuyi.device.EncryptedConfigStore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdServerArea;
import standin.LoopbackRedirect;
import standin.StandInServer;

/**
 * The config request and its retries against a server without config for the app (error -1003, nothing
 * cached). ADSuyiSdk.init stops before its own request (no adapter of the ad network is present, -10003),
 * so the request is started the other way the initializer starts it: a config whose retry limit is reached
 * asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkInitializerTest {

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void noConfigIsRetriedThenInitFinishes() throws Exception {
        AdServerArea adServer = new AdServerArea();
        server = new StandInServer(adServer).start();
        LoopbackRedirect.install(server.port());
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("3001").build());
        reset(AdSdkInitializer.class);
        reset(ConfigRetryBudget.class);
        AdSdkInitializer initializer = AdSdkInitializer.getInstance();
        Field adConfig = AdSdkInitializer.class.getDeclaredField("adConfig");
        adConfig.setAccessible(true);
        adConfig.set(initializer, new AdConfig(0, 1, 1, "", "", 0.75, null, null, null, 0, 0, 0, 0, null));
        final int[] finished = {0};
        initializer.addListener(() -> finished[0]++);

        initializer.onRetry();
        for (int i = 0; i < 200 && finished[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, finished[0]);
        assertEquals(4, adServer.configRequests().size());
        assertTrue(initializer.isLastResult());
        assertTrue(initializer.getLastMessage(), initializer.getLastMessage().contains("no ad config for app 3001"));
        // an answer without config is not kept
        assertNull(EncryptedConfigStore.loadConfig("session-1"));
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
