package com.kwad.sdk.contentalliance.refreshview;

/** Whether the feed's refresh view rests above the screen, under the status bar, until pulled. */
public class ShootSwitch {
    public static boolean isEnabled() {
        return true;
    }
}
