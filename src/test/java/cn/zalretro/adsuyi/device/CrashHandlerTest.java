package cn.zalretro.adsuyi.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

import java.lang.reflect.Field;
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

/** Crash capture: an uncaught exception is reported to the ad server, then handed to the earlier handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private StandInServer server;

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void uncaughtExceptionIsReportedThenPassedOn() throws Exception {
        AdServerArea adServer = new AdServerArea();
        server = new StandInServer(adServer).start();
        LoopbackRedirect.install(server.port());
        Application app = RuntimeEnvironment.getApplication();
        ADSuyiSdk.getInstance().init(app, new ADSuyiInitConfig.Builder().appId("3001").build());

        final List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CrashHandler.getInstance(app);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("weather-crash-marker");
        });
        crashing.start();
        crashing.join();

        assertEquals(1, passedOn.size());
        assertSame(IllegalStateException.class, passedOn.get(0).getClass());
        for (int i = 0; i < 100 && adServer.reports().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, adServer.reports().size());
        assertTrue(adServer.reports().get(0).bodyText().contains("weather-crash-marker"));
    }
}
