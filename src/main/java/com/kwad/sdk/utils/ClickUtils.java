package com.kwad.sdk.utils;

/** Clicks on an ad, as its click report carries them. */
public class ClickUtils {
    /** Where a click on the ad happened; a click the page reports carries none. */
    public static class ClickInfo {
    }
}
