package com.kwad.sdk.api;

/** A loaded feed ad, as the host receives it. */
public interface KsFeedAd {
}
