/*
 * Abstract frame layout that turns window attach, detach and temporary-detach callbacks into
 * single onVisible and onInvisible calls for subclasses. Both attach paths go through
 * dispatchVisible and both detach paths through dispatchInvisible. These flip the shared detached
 * flag with getAndSet, so each hook fires only on a real change of state, and a repeated callback
 * in the same state does nothing.
 */
package com.kwad.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kwad.sdk.core.log.KsLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AttachAwareFrameLayout extends FrameLayout {

    // true while the view is not attached to a window
    private final AtomicBoolean detached = new AtomicBoolean(true);
    private static short[] encoded = new short[]{3275, 3304, 3322, 3308, 3289, 3327, 3295, 3296, 3308, 3326, 7776, 7777, 7769, 7782, 7786, 7800, 7758, 7803, 7803, 7790, 7788, 7783, 7786, 7787, 9722, 9689, 9675, 9693, 9704, 9678, 9710, 9681, 9693, 9679, 7621, 7620, 7676, 7619, 7631, 7645, 7662, 7631, 7646, 7627, 7625, 7618, 7631, 7630};

    public AttachAwareFrameLayout(Context context) {
        super(context);
    }

    public AttachAwareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void onVisible();

    protected abstract void onInvisible();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        dispatchVisible();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dispatchInvisible();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        dispatchVisible();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        dispatchInvisible();
    }

    private void dispatchVisible() {
        // getAndSet(false) returns true only if the view was detached. For example,
        // onAttachedToWindow followed by onFinishTemporaryDetach calls onVisible just once.
        if (detached.getAndSet(false)) {
            KsLogger.info(decode(0, 10, 3209), decode(10, 24, 7695));
            onVisible();
        }
    }

    private void dispatchInvisible() {
        // Only a visible view can become invisible. A detach that comes before any attach is
        // ignored, because the flag starts as true.
        if (!detached.getAndSet(true)) {
            KsLogger.info(decode(24, 34, 9656), decode(34, 48, 7594));
            // The log call runs before the subclass hook, so it is written even if onInvisible
            // throws.
            onInvisible();
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

}
