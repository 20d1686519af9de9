package com.kwad.sdk.contentalliance.detail.presenter;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;

/** A tap on the video pauses it, and another goes on playing it. */
public class VideoControlPresenter extends DetailPresenter {
    private View videoView;

    @Override
    protected void onCreate() {
        super.onCreate();
        videoView = findViewById(R.id.ksad_video_player);
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (callerContext.videoPlayer == null) {
            return;
        }
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callerContext.videoPlayer.isPlaying()) {
                    callerContext.videoPlayer.pause();
                } else {
                    callerContext.videoPlayer.resume();
                }
            }
        });
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        videoView.setOnClickListener(null);
    }
}
