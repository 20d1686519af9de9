package cn.zalretro.adsuyi.core.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.a.report.SdkReporter;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.core.config.AdConfig;
import cn.zalretro.adsuyi.device.EncryptedConfigStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdServerArea;
import standin.LoopbackRedirect;
import standin.StandInServer;

/** The config request against a server that has no config for the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdConfigCallbackTest {

    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void answerWithoutConfigIsErrorMinus1003AndNothingIsCached() throws Exception {
        AdServerArea adServer = new AdServerArea();
        server = new StandInServer(adServer).start();
        LoopbackRedirect.install(server.port());
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new ADSuyiInitConfig.Builder().appId("3001").build());

        final List<String> results = new ArrayList<>();
        SdkReporter.reportWithListener(new AdConfigCallback("session-1", new Handler(Looper.getMainLooper())) {
            @Override
            protected void onConfigLoaded(AdConfig config) {
                results.add("loaded");
            }

            @Override
            protected void onConfigError(boolean result, int code, String message) {
                results.add(result + " " + code + " " + message);
            }
        });
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, adServer.configRequests().size());
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("true -1003 no ad config for app 3001"));
        assertNull(EncryptedConfigStore.loadConfig("session-1"));
    }
}
