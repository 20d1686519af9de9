package cn.zalretro.adsuyi.a.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdServerArea;
import standin.LoopbackRedirect;
import standin.StandInServer;

/** Ad event reports reach the ad server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestReporterTest {

    private final AdServerArea adServer = new AdServerArea();
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void eventReportCarriesItsActionAndPositionId() throws Exception {
        server = new StandInServer(adServer).start();
        LoopbackRedirect.install(server.port());
        Application app = RuntimeEnvironment.getApplication();
        ADSuyiSdk.getInstance().init(app, new ADSuyiInitConfig.Builder().appId("3001").build());

        PlatformPosIdConfig platformPosId = new PlatformPosIdConfig(4242, "admobile", "pp-77", 0, 2, "", 1, "", "",
                -1, false, 0);
        AdRequestReporter.reportAdRequest("expose-action", "pos-9", 1, "splash", platformPosId, 5, "scene-1");

        StandInServer.Request report = awaitReport();
        assertTrue(report.query, report.query.contains("expose-action"));
        assertTrue(report.bodyText(), report.bodyText().contains("=4242"));
        assertEquals("3001", report.param("appId"));
    }

    @Test
    public void nothingIsSentWithoutAnAppId() throws Exception {
        server = new StandInServer(adServer).start();
        LoopbackRedirect.install(server.port());
        ADSuyiSdk.getInstance().init(RuntimeEnvironment.getApplication(), new ADSuyiInitConfig.Builder().build());

        AdRequestReporter.reportAdRequest("expose-action", "pos-9", 1, "splash",
                new PlatformPosIdConfig(4242, "admobile", "pp-77", 0, 2, "", 1, "", "", -1, false, 0), 5, "scene-1");
        AdRequestReporter.reportAdRequest("expose-action", "pos-9", 1, "splash", null, 5, "scene-1");

        Thread.sleep(300);
        assertTrue(server.requests().isEmpty());
    }

    private StandInServer.Request awaitReport() throws InterruptedException {
        for (int i = 0; i < 100 && adServer.reports().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, adServer.reports().size());
        return adServer.reports().get(0);
    }
}
