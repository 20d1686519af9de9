package com.kwad.sdk.api;

/** A loaded reward video ad, as the host receives it. */
public interface KsRewardVideoAd {
}
