package com.kwad.sdk.contentalliance.home.swipe;

import android.content.Context;

/**
 * Follows the feed's sideways swipes: a swipe to the right (back) when it is enabled, and a drag to
 * the left that opens the side panel of the page that set a SwipeCallback, by the callback's progress
 * (1 closed, 0 open). Let go past half way, the panel opens; else it closes.
 */
public class SlideController {
    private boolean swipeEnabled;
    private boolean sliding;
    private boolean opened;
    private float progress = 1;
    private SwipeCallback swipeCallback;

    public SlideController(Context context) {
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    public SwipeCallback getSwipeCallback() {
        return swipeCallback;
    }

    public boolean isSliding() {
        return sliding;
    }

    public boolean isOpened() {
        return opened;
    }

    /** A sideways drag of distanceX px so far (negative to the left). */
    public void onDrag(float distanceX) {
        if (swipeCallback == null) {
            return;
        }
        if (!sliding) {
            sliding = true;
            swipeCallback.onSwipeStart(progress);
        }
        progress = Math.max(0, Math.min(1, swipeCallback.getSwipeProgress(distanceX)));
        swipeCallback.onSwipeProgress(progress);
    }

    public void onRelease() {
        if (!sliding) {
            return;
        }
        sliding = false;
        swipeCallback.onSwipeRelease(progress);
        opened = progress <= 0.5f;
        progress = opened ? 0 : 1;
        swipeCallback.onSwipeProgress(progress);
        swipeCallback.onSwipeFinish(progress);
    }

    /** Closes an open side panel. */
    public void close() {
        if (opened && swipeCallback != null) {
            opened = false;
            progress = 1;
            swipeCallback.onSwipeProgress(1);
            swipeCallback.onSwipeFinish(1);
        }
    }
}
