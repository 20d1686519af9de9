package com.kwad.sdk.core.response.model;

import com.kwad.sdk.internal.api.SceneImpl;

/** The templates of one trend's feed. */
public class TrendFeedResultData extends AdResultData {
    public final TrendInfo trendInfo;

    public TrendFeedResultData(SceneImpl scene, TrendInfo trendInfo) {
        super(scene);
        this.trendInfo = trendInfo;
    }
}
