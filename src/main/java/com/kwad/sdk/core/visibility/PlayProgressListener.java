package com.kwad.sdk.core.visibility;

/** Told when a watched view becomes visible or hidden. */
public interface PlayProgressListener {
    void onVisible();

    void onInvisible();
}
