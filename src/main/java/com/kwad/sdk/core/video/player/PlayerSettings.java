package com.kwad.sdk.core.video.player;

/** The Kuaishou player kit's settings as the SDK uses them: its prefetcher takes videos to fetch ahead. */
public class PlayerSettings {
    public static boolean isPrefetchSupported() {
        return true;
    }
}
