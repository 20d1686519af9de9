package com.kwad.sdk.fullscreen;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A full-screen video ad over the template the server sent (its video cached when it loaded). */
public class FullScreenVideoAdImpl implements KsFullScreenVideoAd {
    public final AdTemplate adTemplate;
    private FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    @Override
    public boolean isAdEnable() {
        return !adTemplate.adInfoList.isEmpty();
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** The SDK's video page is not in this build: showing opens nothing. */
    @Override
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
    }
}
