package com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;

/** The ad's front page covers the page until its video plays, and the page counts it as an overlay meanwhile. */
public class FrontPagePresenter extends DetailPresenter {
    private View frontPage;

    private final VideoPlayListener videoListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlaying() {
            frontPage.setVisibility(View.GONE);
            callerContext.pageState.overlayShowing = false;
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        frontPage = findViewById(R.id.ksad_ad_web_front_page);
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (callerContext.videoPlayer == null) {
            return;
        }
        frontPage.setVisibility(View.VISIBLE);
        callerContext.pageState.overlayShowing = true;
        callerContext.videoPlayer.addVideoPlayListener(videoListener);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (callerContext.videoPlayer != null) {
            callerContext.videoPlayer.removeVideoPlayListener(videoListener);
        }
    }
}
