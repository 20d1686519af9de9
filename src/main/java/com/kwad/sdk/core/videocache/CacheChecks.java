package com.kwad.sdk.core.videocache;

/** Argument checks of the video cache. */
public class CacheChecks {

    public static void checkNotNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
        }
    }
}
