package com.kwad.sdk.core.response.model;

/** A model that TrendInfoParser reads and writes. */
public class TrendInfo extends JsonModelBase {
    public long trendId;
    public String name;
    public long viewCount;
    public long offlineTime;
    public int photoCount;
    public String coverUrl;
    public String iconUrl;
    public int rank;
}
