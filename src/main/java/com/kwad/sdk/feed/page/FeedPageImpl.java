package com.kwad.sdk.feed.page;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.feed.home.FeedHomeFragment;

/** The content feed page of a scene: its list of the scene's templates. */
public class FeedPageImpl implements KsFeedPage {
    public final KsScene scene;
    private FeedHomeFragment fragment;

    public FeedPageImpl(KsScene scene) {
        this.scene = scene;
    }

    @Override
    public Fragment getFragment() {
        if (fragment == null) {
            fragment = FeedHomeFragment.newInstance(scene);
        }
        return fragment;
    }
}
