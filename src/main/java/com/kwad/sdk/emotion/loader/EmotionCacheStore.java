package com.kwad.sdk.emotion.loader;

import com.kwad.sdk.emotion.EmotionPackageListener;
import com.kwad.sdk.emotion.cache.EmotionImageLoader;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Brings each package's images into the file cache: every emotion's small image and its preview.
 * A package is loaded when both are there for all its emotions, failed when one has no URL left;
 * a package still loading isn't started again.
 */
public class EmotionCacheStore {
    private static volatile EmotionCacheStore instance;
    private final EmotionImageLoader imageLoader = new EmotionImageLoader();
    private final Map<String, PackageLoadCallback> loading = new ConcurrentHashMap<>();

    private EmotionCacheStore() {
    }

    public static EmotionCacheStore getInstance() {
        if (instance == null) {
            synchronized (EmotionCacheStore.class) {
                if (instance == null) {
                    instance = new EmotionCacheStore();
                }
            }
        }
        return instance;
    }

    public void load(EmotionPackageGroup group, EmotionPackageListener listener) {
        if (group == null) {
            return;
        }
        for (EmotionPackage emotionPackage : group.values()) {
            load(emotionPackage, listener);
        }
    }

    private void load(final EmotionPackage emotionPackage, EmotionPackageListener listener) {
        if (loading.containsKey(emotionPackage.id)) {
            return;
        }
        final PackageLoadCallback callback = new PackageLoadCallback(emotionPackage, listener, new Runnable() {
            @Override
            public void run() {
                loading.remove(emotionPackage.id);
            }
        });
        loading.put(emotionPackage.id, callback);
        if (callback.getEmotionCount() == 0) {
            callback.finish();
            return;
        }
        for (EmotionInfo info : emotionPackage.emotions) {
            imageLoader.loadEmotion(info, false, new EmotionImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(String path) {
                    callback.onPackageDone();
                }

                @Override
                public void onAllFailed() {
                    callback.fail();
                }
            });
            imageLoader.loadEmotion(info, true, new EmotionImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(String path) {
                    callback.onImageDone();
                }

                @Override
                public void onAllFailed() {
                    callback.fail();
                }
            });
        }
    }
}
