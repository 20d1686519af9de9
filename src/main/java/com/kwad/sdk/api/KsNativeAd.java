package com.kwad.sdk.api;

/** A loaded native ad, as the host receives it. */
public interface KsNativeAd {
}
