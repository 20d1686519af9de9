package com.kwad.sdk.emotion.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.emotion.EmotionPackageListener;
import com.kwad.sdk.emotion.cache.EmotionImageLoader;
import com.kwad.sdk.emotion.model.EmotionConfig;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.emotion.model.EmotionProvider;
import com.liulishuo.filedownloader.services.FileDownloadService;

import dorvidor.app.pureweather.StandInApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.KuaishouArea;

/** The emoji packs: listed by the server's stand-in, downloaded from its file host, then served from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class EmotionManagerTest {

    @Test
    public void packsDownloadFromTheFileHostAndAreServedFromTheCacheAfter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KsAdSDK.init(app, new SdkConfig("90010", "Pure Weather"));
        // Robolectric runs no services: the file downloader's service is created and bound here, as Android would
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        final List<EmotionPackage> loaded = new ArrayList<>();
        EmotionManager.getInstance().init(new EmotionConfig(app.getFilesDir().getPath()), new EmotionProvider() {
            @Override
            public Object getDelegate() {
                return app;
            }

            @Override
            public EmotionPackageListener getPackageListener() {
                return new EmotionPackageListener() {
                    @Override
                    public void onPackageLoaded(EmotionPackage emotionPackage) {
                        loaded.add(emotionPackage);
                    }

                    @Override
                    public void onPackageFailed(EmotionPackage emotionPackage, Throwable cause) {
                        throw new AssertionError(cause);
                    }
                };
            }
        });
        StandInApp.waitFor(() -> !loaded.isEmpty());

        assertEquals(KuaishouArea.EMOTION_PACKAGE_ID, loaded.get(0).id);
        EmotionInfo first = loaded.get(0).emotions.get(0);
        assertNotNull(EmotionImageLoader.getBitmap(first.id, false));
        assertNotNull(EmotionImageLoader.getBitmap(first.id, true));
        // each emotion's small and big image came from the file host
        assertEquals(2 * KuaishouArea.EMOTION_COUNT, StandInApp.server.requests().stream()
                .filter(r -> r.path.startsWith("/cdn/emotion/")).map(r -> r.path).distinct().count());
        long requests = imageRequests();

        final String[] path = new String[1];
        new EmotionImageLoader().loadEmotion(first, false, new EmotionImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess(String cached) {
                path[0] = cached;
            }

            @Override
            public void onAllFailed() {
            }
        });
        assertTrue(new File(path[0]).isFile());
        assertEquals(requests, imageRequests());
    }

    private static long imageRequests() {
        return StandInApp.server.requests().stream().filter(r -> r.path.startsWith("/cdn/emotion/")).count();
    }
}
