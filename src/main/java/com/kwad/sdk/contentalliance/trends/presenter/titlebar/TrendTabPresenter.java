package com.kwad.sdk.contentalliance.trends.presenter.titlebar;

import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendDataPresenter;
import com.kwad.sdk.contentalliance.trends.view.TrendPanelListener;
import com.kwad.sdk.contentalliance.trends.view.TrendsViewListener;
import com.kwad.sdk.core.response.model.TrendInfo;

/**
 * The trends page's tab: a tap on the title bar opens the trend list panel, and a page opened with
 * no trend picked opens it at once. The panel's events go on to the page's trend panel listeners.
 */
public class TrendTabPresenter extends TrendDataPresenter {
    private View titleBar;

    private final TrendsViewListener panelEvents = new TrendsViewListener() {
        @Override
        public void onTrendsShown() {
            for (TrendPanelListener listener : callerContext.trendPanelListeners) {
                listener.onPanelShown();
            }
        }

        @Override
        public void onTrendsHidden() {
            for (TrendPanelListener listener : callerContext.trendPanelListeners) {
                listener.onPanelHidden();
            }
        }

        @Override
        public void onTrendClick(View v, TrendInfo trendInfo, int position) {
            for (TrendPanelListener listener : callerContext.trendPanelListeners) {
                listener.onTrendSelected(v, trendInfo, position);
            }
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.ksad_trends_feed_title_info);
    }

    @Override
    protected void onBind() {
        super.onBind();
        callerContext.trendsViewListeners.add(panelEvents);
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTrends();
            }
        });
        if (callerContext.selectedTrend == null) {
            loadTrends();
        }
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        callerContext.trendsViewListeners.remove(panelEvents);
        titleBar.setOnClickListener(null);
    }
}
