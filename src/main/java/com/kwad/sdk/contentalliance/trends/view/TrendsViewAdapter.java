package com.kwad.sdk.contentalliance.trends.view;

import android.view.View;

import com.kwad.sdk.core.response.model.TrendInfo;

/** A TrendsViewListener that ignores each event; subclasses take the ones they need. */
public class TrendsViewAdapter implements TrendsViewListener {
    @Override
    public void onTrendsShown() {
    }

    @Override
    public void onTrendsHidden() {
    }

    @Override
    public void onTrendClick(View v, TrendInfo trendInfo, int position) {
    }
}
