package com.kwad.sdk.contentalliance.trends;

import com.kwad.sdk.contentalliance.home.loader.HomeEventListener;
import com.kwad.sdk.core.response.model.TrendInfo;

/** The trends feed's event listener: a trend picked in the page's panel becomes the feed's trend. */
public class TrendsFeedPresenter extends HomeEventListener {
    private final TrendFeedLoader loader;

    public TrendsFeedPresenter(TrendFeedLoader loader) {
        this.loader = loader;
    }

    /** The feed starts over with the trend's videos (a reload, request type 5). */
    public void switchTrend(TrendInfo trendInfo) {
        loader.setTrendInfo(trendInfo);
        loader.loadData(true, false, 5);
    }
}
