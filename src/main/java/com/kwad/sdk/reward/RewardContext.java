package com.kwad.sdk.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.reward.listener.RewardLifecycleListener;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the reward video page's presenters share: the ad, its player, its views and the app's listener. */
public class RewardContext {
    public Activity activity;
    public AdTemplate adTemplate;
    public AdDownloadHelper downloadHelper;
    public VideoPlayer videoPlayer;
    /** 1: the page shows in portrait. */
    public int screenOrientation;
    public AdBaseFrameLayout rootContainer;
    public JSONObject reportExtra;
    public KsRewardVideoAd.RewardAdInteractionListener adInteractionListener;
    private final List<RewardLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();

    public void addLifecycleListener(RewardLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void removeLifecycleListener(RewardLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }
}
