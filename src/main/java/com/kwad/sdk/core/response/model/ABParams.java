package com.kwad.sdk.core.response.model;

/** A model that ABParamsJsonParser reads and writes. */
public class ABParams extends JsonModelBase {
    public int videoBlackAreaClick;
    public int videoBlackAreaNewStyle;
    public String drawActionBarTimes;
    public int showVideoAtH5;
}
