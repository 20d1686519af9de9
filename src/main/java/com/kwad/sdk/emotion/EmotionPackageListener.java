package com.kwad.sdk.emotion;

import com.kwad.sdk.emotion.model.EmotionPackage;

/** Hears each emoji package once its images are in the file cache, or once it can't be. */
public interface EmotionPackageListener {
    void onPackageLoaded(EmotionPackage emotionPackage);

    void onPackageFailed(EmotionPackage emotionPackage, Throwable cause);
}
