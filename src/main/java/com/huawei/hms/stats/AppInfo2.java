package com.huawei.hms.stats;

/**
 * Base of the report's app part (RequestFactory.createAppInfo fills it).
 */
public abstract class AppInfo2 implements JsonConvertible {
    protected String appName = "";
    protected String platform = "";
    protected String vendor = "";
    protected String flag = "";
    protected String version = "";

    public void setInstanceId(String instanceId) {
        this.platform = instanceId;
    }

    public void setModel(String model) {
        this.vendor = model;
    }

    public void setPackageName(String packageName) {
        this.appName = packageName;
    }

    public void setEncodedDeviceId(String encodedDeviceId) {
        this.flag = encodedDeviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
