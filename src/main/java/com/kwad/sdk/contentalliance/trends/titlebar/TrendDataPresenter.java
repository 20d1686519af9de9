package com.kwad.sdk.contentalliance.trends.titlebar;

import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.request.TrendManager;
import com.kwad.sdk.core.response.model.TrendInfo;

import java.util.ArrayList;
import java.util.List;

/** Loads the trend list for the trends page: it becomes the page's list, and the trend data listeners hear of it. */
public class TrendDataPresenter extends HomePresenter {

    public interface TrendDataListener {
        void onTrendsLoaded(List<TrendInfo> dataList);
    }

    protected void loadTrends() {
        TrendManager.requestTrendListGuarded(false, new TrendManager.TrendInfoListCallback() {
            @Override
            public void onTrendInfosLoaded(List<TrendInfo> infoList) {
                callerContext.trendList = infoList;
                for (TrendDataListener listener : new ArrayList<>(callerContext.trendDataListeners)) {
                    listener.onTrendsLoaded(infoList);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                KsLogger.debug("TrendDataPresenter", "no trend list: " + errorCode + " " + errorMsg);
            }
        });
    }
}
