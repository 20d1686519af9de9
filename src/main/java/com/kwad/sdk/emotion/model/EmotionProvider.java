package com.kwad.sdk.emotion.model;

import com.kwad.sdk.emotion.EmotionPackageListener;

/** What the host hands the emoji packs: its delegate and the listener of each package's load. */
public interface EmotionProvider {
    Object getDelegate();

    EmotionPackageListener getPackageListener();
}
