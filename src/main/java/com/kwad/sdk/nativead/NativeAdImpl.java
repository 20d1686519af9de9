package com.kwad.sdk.nativead;

import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdTemplate;

/** A native ad over the template the server sent; the host draws it itself. */
public class NativeAdImpl implements KsNativeAd {
    public final AdTemplate adTemplate;

    public NativeAdImpl(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
