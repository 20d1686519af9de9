package com.kwad.sdk.contentalliance.trends;

import com.kwad.sdk.core.response.model.TrendInfo;

import java.io.Serializable;

/** What opens the trends page: the trend picked and the entry scene it was picked in. */
public class TrendsParams implements Serializable {
    public long mEntryScene;
    public TrendInfo trendInfo;
}
