package com.kwad.sdk.feed.page;

import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;

/** The content feed page of a scene. */
public class FeedPageImpl implements KsFeedPage {
    public final KsScene scene;

    public FeedPageImpl(KsScene scene) {
        this.scene = scene;
    }
}
