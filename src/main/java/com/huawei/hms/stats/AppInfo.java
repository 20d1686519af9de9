package com.huawei.hms.stats;

/**
 * Base of the report's app part (RequestFactory.createAppInfo fills it).
 */
public abstract class AppInfo implements JsonConvertible {
    protected String packageName = "";
    protected String instanceId = "";
    protected String model = "";
    protected String encodedDeviceId = "";
    protected String version = "";

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEncodedDeviceId(String encodedDeviceId) {
        this.encodedDeviceId = encodedDeviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
