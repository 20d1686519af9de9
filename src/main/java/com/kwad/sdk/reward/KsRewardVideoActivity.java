package com.kwad.sdk.reward;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.reward.detail.RewardDetailPresenter;
import com.kwad.sdk.reward.endcard.EndcardPresenter;
import com.kwad.sdk.reward.playable.PlayablePresenter;

/** The reward video page: plays the ad's video, then shows its end card, on one RewardContext. */
public class KsRewardVideoActivity extends Activity {
    /** The ad and listener that the last show call hands this page. */
    private static AdTemplate pendingTemplate;
    private static KsRewardVideoAd.RewardAdInteractionListener pendingListener;

    private RewardContext rewardContext;
    private Presenter presenter;

    static void launch(Activity activity, AdTemplate adTemplate, KsRewardVideoAd.RewardAdInteractionListener listener,
                       KsVideoPlayConfig config) {
        pendingTemplate = adTemplate;
        pendingListener = listener;
        Intent intent = new Intent(activity, KsRewardVideoActivity.class);
        intent.putExtra("screenOrientation", config != null && config.isShowLandscape() ? 0 : 1);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_activity_reward_video);
        rewardContext = new RewardContext();
        rewardContext.activity = this;
        rewardContext.adTemplate = pendingTemplate;
        rewardContext.adInteractionListener = pendingListener;
        rewardContext.screenOrientation = getIntent().getIntExtra("screenOrientation", 1);
        setRequestedOrientation(rewardContext.screenOrientation == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rewardContext.rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
        rewardContext.downloadHelper = new AdDownloadHelper(pendingTemplate);
        rewardContext.videoPlayer = new VideoPlayer(null, null, (DetailVideoView) findViewById(R.id.ksad_video_player),
                pendingTemplate, 0);
        presenter = new Presenter();
        presenter.addPresenter(new RewardDetailPresenter());
        presenter.addPresenter(new EndcardPresenter());
        presenter.addPresenter(new PlayablePresenter());
        presenter.create(rewardContext.rootContainer);
        presenter.bind(rewardContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        if (rewardContext.adInteractionListener != null) {
            rewardContext.adInteractionListener.onPageDismiss();
        }
    }
}
