package com.kwad.sdk.reward;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A rewarded video ad over the template the server sent. */
public class RewardVideoAdImpl implements KsRewardVideoAd {
    public final AdTemplate adTemplate;

    public RewardVideoAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
