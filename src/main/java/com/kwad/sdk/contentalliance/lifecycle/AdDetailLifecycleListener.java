package com.kwad.sdk.contentalliance.lifecycle;

/**
 * What happens to one page of the slide pager: it becomes the pager's current page (attached,
 * then selected) or stops being it (unselected, then detached), and its video is to play or stop
 * and the page to show or hide. Each event is ignored unless a listener takes it.
 */
public interface AdDetailLifecycleListener {
    default void onPageAttached() {
    }

    default void onPageDetached() {
    }

    default void onPageSelected() {
    }

    default void onPageUnselected() {
    }

    default void notifyPlayStart() {
    }

    default void notifyPlayStop() {
    }

    default void notifyPageShow() {
    }

    default void notifyPageHide() {
    }
}
