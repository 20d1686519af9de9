package com.kwad.sdk.contentalliance.trends.view;

import android.view.View;

import com.kwad.sdk.core.response.model.TrendInfo;

/** Told when the trends page's trend list panel opens, when a trend is picked in it, and when it closes. */
public interface TrendPanelListener {
    void onPanelShown();

    /** animType: the picked trend's position in the panel. */
    void onTrendSelected(View panel, TrendInfo trendInfo, int animType);

    void onPanelHidden();
}
