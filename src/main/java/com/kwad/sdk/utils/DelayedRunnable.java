package com.kwad.sdk.utils;

/**
 * A task posted with a delay, as its own runnable: removing it from a handler leaves the same task
 * posted directly in place.
 */
public class DelayedRunnable implements Runnable {
    private final Runnable task;

    public DelayedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }
}
