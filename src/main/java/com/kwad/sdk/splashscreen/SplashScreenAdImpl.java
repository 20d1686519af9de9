package com.kwad.sdk.splashscreen;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdResultData;

/** A splash ad: the scene it was loaded for and the server's answer. */
public class SplashScreenAdImpl implements KsSplashScreenAd {
    public final KsScene scene;
    public final AdResultData adResultData;

    public SplashScreenAdImpl(KsScene scene, AdResultData adResultData) {
        this.scene = scene;
        this.adResultData = adResultData;
    }
}
