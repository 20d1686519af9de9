package com.kwad.sdk.contentalliance.home.swipe;

/** A SwipeCallback that ignores the swipe; subclasses take the steps they need. */
public class SwipeAdapter implements SwipeCallback {
    @Override
    public void onSwipeStart(float progress) {
    }

    @Override
    public void onSwipeProgress(float progress) {
    }

    @Override
    public void onSwipeRelease(float progress) {
    }

    @Override
    public void onSwipeFinish(float progress) {
    }

    @Override
    public float getSwipeProgress(float distanceX) {
        return 0;
    }
}
