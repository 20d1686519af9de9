package com.kwad.sdk.contentalliance.detail.video;

/** What a page's video player goes through, from preparing to completion, error and progress. */
public interface VideoPlayListener {
    void onVideoPreparing();

    void onVideoPrepared();

    /** Playback starts from the beginning: the first start, and each replay after a completion. */
    void onVideoPlayStart();

    /** The video's frames are moving: after a start once the first frame is drawn, and after a resume. */
    void onVideoPlaying();

    void onVideoPlayPaused();

    void onVideoPlayBufferingStart();

    void onVideoPlayBufferingEnd();

    void onVideoPlayCompleted();

    void onVideoPlayError(int what, int extra);

    /** Each progress tick while playing: the video's duration and the position reached, in ms. */
    void onVideoPlayProgress(long duration, long position);
}
