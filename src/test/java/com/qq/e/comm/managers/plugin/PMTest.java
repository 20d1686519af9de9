package com.qq.e.comm.managers.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import dorvidor.app.pureweather.StandInApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The GDT SDK's start: its status report to the server's stand-in, and the plugin it keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class PMTest {

    private static final String APP_ID = "1110000001";

    @Test
    public void statusReportOffersNoPluginAndTheLocalOneStays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        boolean reportedBefore = !StandInApp.gdtServer.reports().isEmpty();
        assertTrue(GDTADManager.getInstance().initWith(app, APP_ID));
        PM pm = GDTADManager.getInstance().getPM();
        POFactory plugin = pm.getPOFactory();

        StandInApp.waitFor(() -> !StandInApp.gdtServer.reports().isEmpty());
        JSONObject report = StandInApp.gdtServer.reports().get(0);
        assertTrue(report.toString(), report.toString().contains("\"appId\":\"" + APP_ID + "\""));
        if (!reportedBefore) {
            // the reporter has handled the stand-in's answer once it logs the request's outcome
            StandInApp.waitFor(() -> ShadowLog.getLogsForTag("GDTLogger").stream()
                    .anyMatch(log -> log.msg.startsWith("ret code")));
        }

        assertSame(plugin, pm.getPOFactory());
        assertEquals("com.qq.e.comm.plugin.POFactoryImpl", plugin.getClass().getName());
        assertEquals(0, pm.getPluginVersion());
        assertFalse(PluginPaths.getPluginFile(app).exists());
        assertFalse(PluginPaths.getTempPluginFile(app).exists());
    }

    @Test
    public void aReportedProblemReachesTheServer() throws Exception {
        assertTrue(GDTADManager.getInstance().initWith(RuntimeEnvironment.getApplication(), APP_ID));

        GDTLogger.report("plugin check", new IllegalStateException("no plugin"));

        StandInApp.waitFor(() -> StandInApp.gdtServer.reports().stream()
                .anyMatch(report -> report.toString().contains("no plugin")));
    }
}
