package com.kwad.sdk.contentalliance.home;

import android.os.SystemClock;

/**
 * Back on the feed page: a listener may take it; otherwise the first press shows a hint and a
 * second press within the configured time leaves the page.
 */
public class BackHandler {
    private final BackListener listener;
    private long exitInterval;
    private long hintTime = -1;

    public interface BackListener {
        /** True when the press was taken (a panel closed). */
        boolean onInterceptBack();

        void onShowHint();

        void onExit();
    }

    public BackHandler(BackListener listener) {
        this.listener = listener;
    }

    /** exitInterval: how long, in ms, the second press may follow the hint; 0 leaves at the first press. */
    public void init(long exitInterval) {
        this.exitInterval = exitInterval;
    }

    public void onBackPressed() {
        if (listener.onInterceptBack()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (exitInterval > 0 && (hintTime < 0 || now - hintTime > exitInterval)) {
            hintTime = now;
            listener.onShowHint();
            return;
        }
        hintTime = -1;
        listener.onExit();
    }
}
