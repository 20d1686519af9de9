package com.kwad.sdk.contentalliance.detail.presenter;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;

/** Shows the play mark over the video while it is paused. */
public class VideoStatePresenter extends DetailPresenter {
    private View playState;

    private final VideoPlayListener videoListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlayPaused() {
            playState.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoPlaying() {
            playState.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        playState = findViewById(R.id.ksad_video_play_state);
    }

    @Override
    protected void onBind() {
        super.onBind();
        playState.setVisibility(View.GONE);
        if (callerContext.videoPlayer != null) {
            callerContext.videoPlayer.addVideoPlayListener(videoListener);
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (callerContext.videoPlayer != null) {
            callerContext.videoPlayer.removeVideoPlayListener(videoListener);
        }
    }
}
