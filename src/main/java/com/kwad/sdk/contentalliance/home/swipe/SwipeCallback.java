package com.kwad.sdk.contentalliance.home.swipe;

/** A sideways swipe over the feed, as it starts, moves (progress 0 to 1), is let go and ends. */
public interface SwipeCallback {
    void onSwipeStart(float progress);

    void onSwipeProgress(float progress);

    void onSwipeRelease(float progress);

    void onSwipeFinish(float progress);

    /** The swipe's progress for a sideways move of distanceX pixels. */
    float getSwipeProgress(float distanceX);
}
