package com.kwad.sdk.contentalliance.trends;

import com.kwad.sdk.contentalliance.home.loader.FeedLoaderBase;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.request.AdListReportRequest;
import com.kwad.sdk.core.request.TrendManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.List;

/**
 * The trends page's feed: the videos of one trend, the one picked, or else the first of the
 * trends the page was opened with. A trend's feed comes in one page (its request has no cursor);
 * picking another trend through the event listener replaces the list with that trend's feed.
 */
public class TrendFeedLoader extends FeedLoaderBase {
    private final SceneImpl scene;
    private final TrendsFeedPresenter eventListener = new TrendsFeedPresenter(this);
    private String trendsKey;
    private TrendInfo trendInfo;
    private boolean requesting;
    private TrendInfo requestingTrend;
    private int requestId;

    public TrendFeedLoader(SceneImpl scene) {
        this.scene = scene;
    }

    /** The trends the page was opened with, as a JSON list. */
    public void setTrendsKey(String trendsKey) {
        this.trendsKey = trendsKey;
    }

    public void setTrendInfo(TrendInfo trendInfo) {
        this.trendInfo = trendInfo;
    }

    @Override
    public TrendsFeedPresenter getEventListener() {
        return eventListener;
    }

    @Override
    public boolean hasMore() {
        return mTemplates.isEmpty();
    }

    @Override
    public void loadData(final boolean refresh, boolean fromPull, int requestType) {
        if (requesting && (!refresh || trendInfo == requestingTrend)) {
            return;
        }
        TrendInfo trend = trendInfo;
        if (trend == null) {
            List<TrendInfo> trends = TrendInfo.asList(trendsKey);
            trend = trends.isEmpty() ? null : trends.get(0);
        }
        if (trend == null || (!refresh && !mTemplates.isEmpty())) {
            final ErrorCode error = trend == null ? ErrorCode.EMPTY_RESULT : ErrorCode.NO_MORE_DATA;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadError(error.code, error.msg);
                }
            });
            return;
        }
        requesting = true;
        requestingTrend = trendInfo;
        final int id = ++requestId;
        notifyLoadStart(refresh, fromPull, requestType, 0);
        AdListReportRequest.AdListReportParams params = new AdListReportRequest.AdListReportParams();
        params.adInfoList.add(new SceneExtraInfo(scene));
        params.sceneInfo = new StatusInfo();
        TrendManager.requestTrendFeedList(params, trend, new TrendManager.TrendFeedListCallback() {
            @Override
            public void onFeedListLoaded(List<AdTemplate> dataList) {
                if (id != requestId) {
                    return;
                }
                requesting = false;
                if (refresh) {
                    mTemplates.clear();
                }
                mTemplates.addAll(dataList);
                notifyLoadFinish(refresh, 0);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (id != requestId) {
                    return;
                }
                requesting = false;
                notifyLoadError(errorCode, errorMsg);
            }
        });
    }
}
