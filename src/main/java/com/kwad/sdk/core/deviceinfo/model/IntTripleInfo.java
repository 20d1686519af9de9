package com.kwad.sdk.core.deviceinfo.model;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that IntTripleInfoParser reads and writes. */
public class IntTripleInfo extends JsonModelBase {
    public int first;
    public int second;
    public int third;
}
