package com.kwad.sdk.emotion;

/** Hears whether the emoji package list was fetched. */
public interface EmotionLoadListener {
    void onLoadFailed(Throwable cause);

    void onLoaded();
}
