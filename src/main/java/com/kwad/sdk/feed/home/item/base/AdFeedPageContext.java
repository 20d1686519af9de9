package com.kwad.sdk.feed.home.item.base;

import android.content.Context;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.list.base.FeedListContext;

/** One item of the feed list, as its presenters see it: the template, its download and the list's page view state. */
public class AdFeedPageContext {
    public Context context;
    public AdTemplate adTemplate;
    /** Null for a template that is no ad. */
    public AdDownloadHelper downloadHelper;
    public FeedListContext pvState;
    /** The item's position in the list. */
    public int pageId;
}
