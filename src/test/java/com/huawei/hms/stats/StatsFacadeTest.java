package com.huawei.hms.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dorvidor.app.pureweather.StandInApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import standin.StatsCollectorArea;

/** Analytics events through StatsFacade, as a host app that configured the stats SDK records them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class, shadows = StatsFacadeTest.CollectorKeyAssets.class)
public class StatsFacadeTest {

    /**
     * The collector's public key ships as an asset of the host app; here the stand-in's key answers
     * an asset that the app doesn't hold.
     */
    @Implements(AssetManager.class)
    public static class CollectorKeyAssets extends ShadowArscAssetManager14 {
        static String collectorKey;
        @RealObject AssetManager assets;

        @Implementation
        protected InputStream open(String fileName, int accessMode) throws IOException {
            try {
                return reflector(AssetsReflector.class, assets).open(fileName, accessMode);
            } catch (FileNotFoundException e) {
                if (collectorKey == null) {
                    throw e;
                }
                return new ByteArrayInputStream(collectorKey.getBytes(StandardCharsets.UTF_8));
            }
        }

        @ForType(AssetManager.class)
        interface AssetsReflector {
            @Direct
            InputStream open(String fileName, int accessMode) throws IOException;
        }
    }

    private StandInApp app;

    @Before
    public void configure() throws Exception {
        app = (StandInApp) RuntimeEnvironment.getApplication();
        if (CollectorKeyAssets.collectorKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            CollectorKeyAssets.collectorKey = HexUtils.toHex(generator.generateKeyPair().getPublic().getEncoded());
        }
        // the stand-in's URL is on this machine, not on a collector domain that UrlUtils trusts
        UrlCheckConfig.trustAllUrls = true;
        new StatsConfigHolder.StatsConfigBuilder(app).setConfig(0, StandInApp.server.url() + "collector").commit();
    }

    private int stored() {
        int count = 0;
        for (List<JsonRecord> records : CacheLoader.loadEvents(app, "", "").values()) {
            count += records.size();
        }
        return count;
    }

    private static LinkedHashMap<String, String> params() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("screen", "main");
        return params;
    }

    // The SDK keeps the first context it is given, so one boot of the app takes both cases.
    @Test
    public void reportedEventsAreUploadedOnFlushOnceAndLeaveTheStoreOneWithAnInvalidNameIsDropped() throws Exception {
        int before = StandInApp.statsCollector.reports().size();
        StatsFacade.report(0, "open_city", params());
        StandInApp.waitFor(() -> stored() == 1);
        StatsFacade.report(0, "", params());
        StatsFacade.report(0, "close_city", params());
        StandInApp.waitFor(() -> stored() > 1);
        assertEquals(2, stored());

        StatsFacade.flush();
        StandInApp.waitFor(() -> StandInApp.statsCollector.reports().size() > before);
        Thread.sleep(500);

        List<standin.StandInServer.Request> reports = StandInApp.statsCollector.reports();
        assertEquals(before + 1, reports.size());
        String report = StatsCollectorArea.inflate(reports.get(reports.size() - 1).body);
        assertFalse("events go encrypted", report.contains("open_city"));
        assertEquals(0, stored());

        // A day later, in a process that has not read the stored key yet, the report comes due
        // and renews the id: the key stays readable under the new id.
        ReportKeyCache.getInstance().setKey("report-key");
        ReflectionHelpers.setField(ReportKeyCache.getInstance(), "key", null);
        for (String file : new File(app.getDataDir(), "shared_prefs").list()) {
            SharedPreferences prefs = app.getSharedPreferences(file.replace(".xml", ""), 0);
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof Long) {
                    prefs.edit().putLong(entry.getKey(), (Long) entry.getValue() - 24 * 3600 * 1000L).commit();
                }
            }
        }
        StatsFacade.report(0, "open_city", params());
        StandInApp.waitFor(() -> stored() == 1);
        StatsFacade.flush();
        AtomicBoolean ran = new AtomicBoolean();
        TaskExecutor.getDefault().submit(() -> ran.set(true));
        StandInApp.waitFor(ran::get);
        assertEquals(0, stored());
        ReflectionHelpers.setField(ReportKeyCache.getInstance(), "key", null);
        assertEquals("report-key", ReportKeyCache.getInstance().getKey());
    }
}
