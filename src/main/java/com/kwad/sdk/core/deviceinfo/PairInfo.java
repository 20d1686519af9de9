package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that StringPairJsonParser reads and writes. */
public class PairInfo extends JsonModelBase {
    public String first;
    public String second;
}
