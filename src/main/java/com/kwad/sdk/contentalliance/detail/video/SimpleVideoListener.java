package com.kwad.sdk.contentalliance.detail.video;

/** A VideoPlayListener that ignores every event; subclasses take the ones they need. */
public class SimpleVideoListener implements VideoPlayListener {
    @Override
    public void onVideoPreparing() {
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlaying() {
    }

    @Override
    public void onVideoPlayPaused() {
    }

    @Override
    public void onVideoPlayBufferingStart() {
    }

    @Override
    public void onVideoPlayBufferingEnd() {
    }

    @Override
    public void onVideoPlayCompleted() {
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
    }

    @Override
    public void onVideoPlayProgress(long duration, long position) {
    }
}
