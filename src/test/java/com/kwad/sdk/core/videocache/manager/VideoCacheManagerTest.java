package com.kwad.sdk.core.videocache.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.videocache.naming.SizeCleanupPolicy;

import dorvidor.app.pureweather.StandInApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouCdnArea;

/** The Kuaishou SDK's video cache: its entries, and its clean-up past its size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class VideoCacheManagerTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aVideoShorterThanThePreloadIsKeptWholeAndNotFetchedAgain() throws Exception {
        VideoCacheManager cache = VideoCacheManager.getInstance(RuntimeEnvironment.getApplication());
        String url = StandInApp.server.url() + "cdn/ad.mp4";
        int preload = new KuaishouCdnArea().videoLength() * 2;

        assertFalse(cache.isCacheEnough(url, preload));
        assertTrue(cache.preloadVideo(url, preload));
        // the entry holds the video's whole length, so all of a shorter video is enough
        assertTrue(cache.isCacheEnough(url, preload));
        assertTrue(cache.preloadVideo(url, preload));
        assertEquals(1, StandInApp.server.requests().stream().filter(r -> r.path.equals("/cdn/ad.mp4")).count());
    }

    @Test
    public void pastItsSizeTheLeastRecentlyUsedFilesGo() throws Exception {
        File[] files = new File[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = folder.newFile("video" + i);
            Files.write(files[i].toPath(), new byte[1000]);
            files[i].setLastModified(1_000_000L * (i + 1));
        }
        // used again, video0 is the newest; video1 and video2 are the oldest now
        new SizeCleanupPolicy(2500).touch(files[0]);

        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
        assertFalse(files[2].exists());
        assertTrue(files[3].exists());
    }
}
