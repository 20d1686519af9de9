package com.kwad.sdk.api;

/** A loaded full screen video ad, as the host receives it. */
public interface KsFullScreenVideoAd {
}
