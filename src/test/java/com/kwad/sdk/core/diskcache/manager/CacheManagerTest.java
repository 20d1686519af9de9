package com.kwad.sdk.core.diskcache.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouCdnArea;
import standin.StandInServer;

/** The Kuaishou SDK's disk cache over the served DiskLruCache, filled from the stand-in file host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    private final KuaishouCdnArea cdn = new KuaishouCdnArea();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(cdn).start();
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(new CacheConfig.Builder(context)
                .setDirectory(new File(context.getCacheDir(), "disk_cache_test")).build());
    }

    @After
    public void tearDown() {
        CacheManager.getInstance().clearCache();
        server.stop();
    }

    @Test
    public void aTemplateDownloadsOnceAndIsServedFromTheCacheAfter() throws Exception {
        String url = server.url() + "cdn/card.html";

        assertTrue(CacheManager.getInstance().cacheUrl(url, new CacheDownloader.DownloadResult()));
        // a later reader, as the download notifier does, finds the file and fetches nothing
        File cached = CacheManager.getInstance().getCacheFile(url);
        assertTrue(cached.exists());
        assertArrayEquals(cdn.template(), Files.readAllBytes(cached.toPath()));
        assertEquals(1, server.requests().size());
    }
}
