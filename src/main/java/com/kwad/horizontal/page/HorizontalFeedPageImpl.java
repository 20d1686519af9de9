package com.kwad.horizontal.page;

import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;

/** The horizontal content feed page of a scene. */
public class HorizontalFeedPageImpl implements KsHorizontalFeedPage {
    public final KsScene scene;

    public HorizontalFeedPageImpl(KsScene scene) {
        this.scene = scene;
    }
}
