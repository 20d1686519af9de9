/*
 * Tracks whether a fragment's page is on screen by polling on a WeakHandler every 500 ms, and
 * tells PlayProgressListener instances when that state changes. The running flag holds the last
 * reported state, and onShown and onHidden notify listeners only when they actually flip it.
 * startPolling and onResume start the poll loop, while stopPolling and release end it. Lifecycle
 * callbacks force the hidden state at once and leave it to a later poll to show the page again.
 * addListener and removeListener call ThreadUtils.checkThread before touching the listener set.
 */
package com.kwad.sdk.core.visibility;

import android.os.Message;
import android.view.View;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.ThreadUtils;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WeakHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class VisibilityMonitor implements VisibilityController, WeakHandler.HandlerCallback {
    /**
     * Each caller reads a fixed [start, end) slice with its own key, so changing entries shifts
     * every later slice.
     */
    private static short[] STRING_TABLE = {9907, 9908, 9889, 9906, 9908, 9952, 9902, 9903, 9908, 9897, 9894, 9913, 9872, 9889,
            9895, 9893, 9878, 9897, 9907, 9897, 9890, 9900, 9893, 9952, 9890, 9913, 9952, 6136, 6092, 6111, 6105, 6099,
            6107, 6096, 6090, 6126, 6111, 6105, 6107, 6120, 6103, 6093, 6103, 6108, 6098, 6107, 6134, 6107, 6098, 6094,
            6107, 6092, 5105, 5110, 5091, 5104, 5110, 5026, 5100, 5101, 5110, 5099, 5092, 5115, 5074, 5091, 5093, 5095,
            5067, 5100, 5076, 5099, 5105, 5099, 5088, 5102, 5095, 5026, 5088, 5115, 5026, 3564, 3544, 3531, 3533, 3527,
            3535, 3524, 3550, 3578, 3531, 3533, 3535, 3580, 3523, 3545, 3523, 3528, 3526, 3535, 3554, 3535, 3526, 3546,
            3535, 3544, 5785, 5805, 5822, 5816, 5810, 5818, 5809, 5803, 5775, 5822, 5816, 5818, 5769, 5814, 5804, 5814,
            5821, 5811, 5818, 5783, 5818, 5811, 5807, 5818, 5805, 5350, 5325, 5369, 5354, 5356, 5350, 5358, 5349, 5375,
            5291, 5346, 5368, 5291, 5349, 5374, 5351, 5351, 9031, 9039, 9049, 9049, 9035, 9037, 9039, 8970, 9036, 9048,
            9035, 9037, 9031, 9039, 9028, 9054, 3724, 3716, 3730, 3730, 3712, 3718, 3716, 3777, 3735, 3720, 3716, 3734,
            9862, 9906, 9889, 9895, 9901, 9893, 9902, 9908, 9872, 9889, 9895, 9893, 9878, 9897, 9907, 9897, 9890, 9900,
            9893, 9864, 9893, 9900, 9904, 9893, 9906, 4989, 4988, 4948, 4960, 4979, 4981, 4991, 4983, 4988, 4966, 4930,
            4979, 4967, 4961, 4983};
    /**
     * Starts false, so the first poll that finds the page shown calls onPageVisible.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private KsFragment fragment;
    private View view;
    /**
     * Threshold passed to ViewUtils.isVisible on each poll.
     */
    private int visiblePercent;
    private final WeakHandler handler;
    /**
     * Created on the first addListener call and null until then; dispatchVisibility does nothing
     * while it is null.
     */
    private Set<PlayProgressListener> listeners;

    /**
     * Set on each poll to say which branch ran, and appended to the log message on the next state
     * change.
     */
    private String tag;

    /** Decodes an entry of STRING_TABLE by XOR with the given key. */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (STRING_TABLE[start + i] ^ key);
        }
        return new String(chars);
    }

    public VisibilityMonitor(KsFragment fragment, View view, int visiblePercent) {
        this.fragment = fragment;
        this.view = view;
        this.visiblePercent = visiblePercent;
        // Poll messages posted through this handler come back to handleMessage.
        handler = new WeakHandler(this);
    }

    private boolean isHidden(KsFragment fragment) {
        // Counts as hidden if any one of the three checks says so; the view's own visibility is
        // not looked at here.
        return !fragment.isResumed() || fragment.isAllFragmentIsHidden() || !fragment.isVisible();
    }

    private void dispatchVisibility(boolean isVisible) {
        Set<PlayProgressListener> listeners = this.listeners;
        if (listeners == null) return;
        for (PlayProgressListener listener : listeners) {
            if (listener != null) {
                if (isVisible) {
                    listener.onPageVisible();
                } else {
                    listener.onPageInvisible();
                }
            }
        }
    }

    private boolean isViewVisible() {
        return ViewUtils.isVisible(view, visiblePercent, false);
    }

    private void onShown() {
        // getAndSet notifies only on the false-to-true transition, so repeated polls while the
        // view is shown do not call onPageVisible again.
        boolean changed = !running.getAndSet(true);
        if (changed) {
            String message = decodeString(0, 27, 9920) + tag;
            KsLogger.info(decodeString(27, 52, 6078), message);
            dispatchVisibility(true);
        }
    }

    private void onHidden() {
        // Only the true-to-false change notifies listeners, so repeated hides stay silent.
        boolean changed = running.getAndSet(false);
        if (changed) {
            String message = decodeString(52, 81, 4994) + tag;
            KsLogger.info(decodeString(81, 106, 3498), message);
            dispatchVisibility(false);
        }
    }

    @Override
    public void addListener(PlayProgressListener listener) {
        ThreadUtils.checkThread();
        if (listener == null) return;
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        // A new listener gets the current state at once. Adding the same listener again repeats
        // that call, but the set keeps only one entry.
        if (running.get()) {
            listener.onPageVisible();
        } else {
            listener.onPageInvisible();
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(PlayProgressListener listener) {
        ThreadUtils.checkThread();
        if (listener == null) return;
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // 666 is the poll message; any other what value is ignored and does not reschedule.
        if (msg.what == 666) {
            // After release the fragment is null, so this returns without reposting and the poll
            // loop ends.
            if (fragment == null) {
                KsLogger.warn(decodeString(106, 131, 5855), decodeString(131, 148, 5259));
                return;
            }
            if (isHidden(fragment)) {
                tag = decodeString(148, 164, 9002);
                onHidden();
            } else {
                tag = decodeString(164, 176, 3809);
                // The view is only measured while the fragment itself is not hidden.
                if (isViewVisible()) {
                    onShown();
                } else {
                    onHidden();
                }
            }
            // Each handled poll posts the next one, so a single startPolling keeps the loop going
            // until stopPolling. Calling startPolling twice starts two chains that run side by
            // side.
            handler.sendEmptyMessageDelayed(666, 500);
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    /** A page the user no longer sees is hidden at once; the next poll tells whether it shows again. */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            onHidden();
        }
    }

    public void onPageSwitched() {
        String logTag = decodeString(176, 201, 9920);
        String message = decodeString(201, 216, 4882);
        KsLogger.info(logTag, message);
        // The log line is written before the tag is set, and onHidden then logs with this tag.
        tag = message;
        onHidden();
    }

    /**
     * Only false acts here; true waits for the next poll to decide.
     */
    public void onPageVisibleChanged(boolean visible) {
        if (!visible) {
            onHidden();
        }
    }

    /**
     * Polling keeps running, and each later poll finds the fragment not resumed, so the state
     * stays hidden.
     */
    public void onPause() {
        onHidden();
    }

    /** The fragment is back: the state is polled again at once rather than at the next tick. */
    public void onResume() {
        // Clearing pending messages first keeps a resume from adding a second poll chain to one
        // that is already running.
        stopPolling();
        startPolling();
    }

    public void startPolling() {
        // Posts a poll to run right away instead of waiting 500 ms.
        handler.sendEmptyMessage(666);
    }

    public void stopPolling() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Listeners are dropped without an onPageInvisible call, and running keeps its last value.
     */
    public void release() {
        stopPolling();
        if (listeners != null) {
            listeners.clear();
        }
        // Clearing the fragment makes any poll still in the queue warn and stop without reposting.
        fragment = null;
    }
}
