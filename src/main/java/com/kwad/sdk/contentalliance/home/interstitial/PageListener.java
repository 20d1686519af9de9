package com.kwad.sdk.contentalliance.home.interstitial;

/** Told when the feed's ad page comes in and when it goes. */
public interface PageListener {
    void onPageShow();

    void onPageDestroy();
}
