package com.kwad.sdk.collector.detect;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that CollectorPairJsonParser reads and writes. */
public class NetworkTypeInfo extends JsonModelBase {
    public int networkType;
    public int networkSubType;
}
