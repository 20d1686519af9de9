package com.kwad.sdk.api;

/** A loaded draw ad, as the host receives it. */
public interface KsDrawAd {
}
