package com.kwad.sdk.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A rewarded video ad over the template the server sent (its video cached when it loaded). */
public class RewardVideoAdImpl implements KsRewardVideoAd {
    public final AdTemplate adTemplate;
    private RewardAdInteractionListener interactionListener;

    public RewardVideoAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    @Override
    public boolean isAdEnable() {
        return !adTemplate.adInfoList.isEmpty();
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** Opens the reward video page over the activity. */
    @Override
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        KsRewardVideoActivity.launch(activity, adTemplate, interactionListener, config);
    }
}
