package com.kwad.sdk.contentalliance.profile.tabvideo.presenter.base;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.core.response.model.AdTemplate;

/** One video of a profile tab, as its item presenters see it. */
public class TabVideoPageContext {
    public final Fragment fragment;
    public final AdTemplate adTemplate;

    public TabVideoPageContext(Fragment fragment, AdTemplate adTemplate) {
        this.fragment = fragment;
        this.adTemplate = adTemplate;
    }
}
