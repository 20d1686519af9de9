package com.kwad.sdk.draw;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A draw (full-screen video feed) ad over the template the server sent. */
public class DrawAdImpl implements KsDrawAd {
    public final AdTemplate adTemplate;

    public DrawAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
