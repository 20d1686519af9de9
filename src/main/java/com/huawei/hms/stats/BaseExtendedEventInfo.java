package com.huawei.hms.stats;

/**
 * Base of the report's header part (RequestFactory.createReportInfo fills it).
 */
public abstract class BaseExtendedEventInfo implements JsonConvertible {
    protected String packageName = "";
    protected String clientKey = "";
    protected String trackingId = "";
    protected String timestamp = "";
    protected String requestId = "";
    protected String sessionId = "";

    // createReportInfo hands in the tracking id as the app id.
    public void setAppId(String appId) {
        this.trackingId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.clientKey = sdkVersion;
    }

    public void setEventType(String eventType) {
        this.packageName = eventType;
    }

    public void setErrorMessage(String errorMessage) {
        this.requestId = errorMessage;
    }

    public void setEventName(String eventName) {
        this.sessionId = eventName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
