package com.kwad.sdk.contentalliance;

import com.kwad.sdk.api.KsContentAllianceAd;
import com.kwad.sdk.api.KsScene;

/** The content alliance entry of a scene. */
public class ContentAllianceAdImpl implements KsContentAllianceAd {
    public final KsScene scene;

    public ContentAllianceAdImpl(KsScene scene) {
        this.scene = scene;
    }
}
