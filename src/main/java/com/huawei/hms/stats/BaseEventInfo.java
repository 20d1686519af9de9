package com.huawei.hms.stats;

/**
 * Base of the report's common part: the device id is written under appKey.
 */
public abstract class BaseEventInfo implements JsonConvertible {
    protected String appKey = "";

    public void setDeviceId(String deviceId) {
        this.appKey = deviceId;
    }
}
