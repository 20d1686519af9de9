package com.kwad.sdk.api;

/** What the host starts the SDK with: its app id and name. */
public class SdkConfig {
    public final String appId;
    public final String appName;

    public SdkConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }
}
