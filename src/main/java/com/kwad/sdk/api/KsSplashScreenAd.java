package com.kwad.sdk.api;

/** A loaded splash screen ad, as the host receives it. */
public interface KsSplashScreenAd {
}
