package com.kwad.sdk.contentalliance.home.interstitial;

/** Told each status the feed's ad page reports (1: shown). */
public interface PageStateListener {
    void onStateChanged(int state);
}
