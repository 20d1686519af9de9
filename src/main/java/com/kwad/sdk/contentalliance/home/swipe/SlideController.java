package com.kwad.sdk.contentalliance.home.swipe;

/** Follows the feed's sideways swipe: whether one is under way. */
public class SlideController {
    private boolean sliding;

    public boolean isSliding() {
        return sliding;
    }
}
