package com.kwad.sdk.fullscreen;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A full-screen video ad over the template the server sent. */
public class FullScreenVideoAdImpl implements KsFullScreenVideoAd {
    public final AdTemplate adTemplate;

    public FullScreenVideoAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
