package com.kwad.sdk.contentalliance.trends.view;

import android.view.View;

import com.kwad.sdk.core.response.model.TrendInfo;

/** What the trends page's presenters hear from its trend list panel: it opened, it closed, a trend in it was tapped. */
public interface TrendsViewListener {
    void onTrendsShown();

    void onTrendsHidden();

    void onTrendClick(View v, TrendInfo trendInfo, int position);
}
