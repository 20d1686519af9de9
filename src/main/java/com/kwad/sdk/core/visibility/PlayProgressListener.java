package com.kwad.sdk.core.visibility;

/** Told when the watched page becomes visible on screen or stops being so. */
public interface PlayProgressListener {
    void onPageVisible();

    void onPageInvisible();
}
