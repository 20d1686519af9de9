package com.kwad.sdk.reward;

import com.kwad.sdk.mvp.Presenter;

/** A presenter of the reward video page, bound to the page's RewardContext. */
public class RewardBasePresenter extends Presenter {
    protected RewardContext rewardContext;

    @Override
    protected void onBind() {
        super.onBind();
        rewardContext = (RewardContext) getCallerContext();
    }
}
