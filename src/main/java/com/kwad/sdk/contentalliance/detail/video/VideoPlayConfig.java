package com.kwad.sdk.contentalliance.detail.video;

import com.kwad.sdk.core.response.model.VideoPlayerStatus;

import org.json.JSONObject;

/** What a player is given to play: the video's URL (or the cache's for it) and what the template tells of the play. */
public class VideoPlayConfig {
    public final String videoUrl;
    public final String manifest;
    public final VideoPlayerStatus videoPlayerStatus;
    public final JSONObject playInfo;

    private VideoPlayConfig(Builder builder) {
        videoUrl = builder.videoUrl;
        manifest = builder.manifest;
        videoPlayerStatus = builder.videoPlayerStatus;
        playInfo = builder.playInfo;
    }

    public static class Builder {
        private String videoUrl;
        private String manifest;
        private VideoPlayerStatus videoPlayerStatus;
        private JSONObject playInfo;

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder manifest(String manifest) {
            this.manifest = manifest;
            return this;
        }

        public Builder videoPlayerStatus(VideoPlayerStatus videoPlayerStatus) {
            this.videoPlayerStatus = videoPlayerStatus;
            return this;
        }

        public Builder playInfo(JSONObject playInfo) {
            this.playInfo = playInfo;
            return this;
        }

        public VideoPlayConfig build() {
            return new VideoPlayConfig(this);
        }
    }
}
