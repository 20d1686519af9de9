package com.kwad.sdk.collector.detect;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that CollectorItemJsonParser reads and writes. */
public class SensorInfo extends JsonModelBase {
    public int sensorType;
    public long timestamp;
}
