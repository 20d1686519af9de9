package com.kwad.sdk.widget;

/** Told when a view becomes visible on screen. */
public interface VisibleListener {
    void onVisible();
}
