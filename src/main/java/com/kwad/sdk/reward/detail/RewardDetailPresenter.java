package com.kwad.sdk.reward.detail;

import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.reward.RewardBasePresenter;

/**
 * Plays the reward video and tells the app's listener of it; the first time the video plays to its
 * end the reward is earned, and the listener hears of it once.
 */
public class RewardDetailPresenter extends RewardBasePresenter {
    private boolean rewarded;

    private final VideoPlayListener videoListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlayStart() {
            rewardContext.adInteractionListener.onVideoPlayStart();
        }

        @Override
        public void onVideoPlayCompleted() {
            rewardContext.adInteractionListener.onVideoPlayEnd();
            if (!rewarded) {
                rewarded = true;
                rewardContext.adInteractionListener.onRewardVerify();
            }
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            rewardContext.adInteractionListener.onVideoPlayError(what, extra);
        }
    };

    @Override
    protected void onBind() {
        super.onBind();
        rewardContext.videoPlayer.addVideoPlayListener(videoListener);
        rewardContext.videoPlayer.notifyPlayStart();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        rewardContext.videoPlayer.removeVideoPlayListener(videoListener);
        rewardContext.videoPlayer.release();
    }
}
