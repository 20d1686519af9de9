package com.huawei.hms.stats;

/**
 * Values read from the device once and kept for the reports (ConfigResolver fills them).
 */
public class ConfigStore {
    private String deviceValue = "";
    private String appValue = "";

    public String getDeviceValue() {
        return deviceValue;
    }

    public void setDeviceValue(String deviceValue) {
        this.deviceValue = deviceValue;
    }

    public String getAppValue() {
        return appValue;
    }

    public void setAppValue(String appValue) {
        this.appValue = appValue;
    }
}
