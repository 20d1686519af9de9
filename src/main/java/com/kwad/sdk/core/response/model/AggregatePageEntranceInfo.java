package com.kwad.sdk.core.response.model;

/** A model that AggregatePageEntranceInfoParser reads and writes. */
public class AggregatePageEntranceInfo extends JsonModelBase {
    public String aggregatePageEntranceButton;
    public String aggregatePageDesc;
    public int aggregatePageEntranceDynamicNs;
    public String aggregatePageH5Url;
    public String aggregatePageBottomImageUrl;
}
