package com.kwad.sdk.core.video.player.manager;

/**
 * The players the content pages share. Each page's player here is its own and goes with its page
 * (VideoPlayer.release), so none is kept for release to free when a page closes.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
