package com.kwad.sdk.reward.listener;

/** Told when the reward page's state changes. */
public interface RewardLifecycleListener {
    void onStateChanged();
}
