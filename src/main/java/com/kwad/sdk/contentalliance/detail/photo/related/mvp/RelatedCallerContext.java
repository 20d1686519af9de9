package com.kwad.sdk.contentalliance.detail.photo.related.mvp;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.contentalliance.home.loader.FeedLoaderBase;
import com.kwad.sdk.core.response.model.AdTemplate;

/** One card of the related grid, as its presenters see it: the video, its place, the list and the photo it relates to. */
public class RelatedCallerContext {
    public Fragment host;
    public FeedLoaderBase dataSource;
    public AdTemplate sourceTemplate;
    public AdTemplate adTemplate;
    public int position;
}
