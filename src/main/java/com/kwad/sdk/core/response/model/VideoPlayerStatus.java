package com.kwad.sdk.core.response.model;

/** A model that VideoPlayerStatusConverter reads and writes. */
public class VideoPlayerStatus extends JsonModelBase {
    public int mVideoPlayerType;
    public int mVideoPlayerBehavior;
}
