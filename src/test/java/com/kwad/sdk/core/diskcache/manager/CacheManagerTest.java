package com.kwad.sdk.core.diskcache.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import dorvidor.app.pureweather.StandInApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouCdnArea;

/** The Kuaishou SDK's disk cache, opened by the SDK's start on the served DiskLruCache, filled from the stand-in file host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class CacheManagerTest {

    @Test
    public void aTemplateDownloadsOnceAndIsServedFromTheCacheAfter() throws Exception {
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("90010", "Pure Weather"));
        String url = StandInApp.server.url() + "cdn/card.html";

        assertTrue(CacheManager.getInstance().cacheUrl(url, new CacheDownloader.DownloadResult()));
        // a later reader, as the download notifier does, finds the file and fetches nothing
        File cached = CacheManager.getInstance().getCacheFile(url);
        assertTrue(cached.exists());
        assertArrayEquals(new KuaishouCdnArea().template(), Files.readAllBytes(cached.toPath()));
        assertEquals(1, StandInApp.server.requests().stream().filter(r -> r.path.equals("/cdn/card.html")).count());
    }
}
