package com.kwad.sdk.crash;

import android.content.Context;

/**
 * What the crash reporter starts with: the app's and the SDK's ids, the folder crashes are kept in, what goes
 * with each report, and the packages whose frames make a crash the SDK's.
 */
public class CrashReportConfig {
    public Context context;
    public String sdkName;
    public int sdkVersion;
    public String apiVersion;
    public int apiVersionCode;
    public int sdkType;
    public String envName;
    public String appId;
    public String appName;
    public String packageName;
    public String deviceId;
    public String deviceIdHash;
    public String channel;
    public String bizId;
    public String crashDir;
    public CrashMessageCreator messageCreator;
    public CrashCallback callback;
    public String[] packageNames;
    public String[] stackPackageNames;

    public static class Builder {
        private final CrashReportConfig config = new CrashReportConfig();

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setSdkName(String sdkName) {
            config.sdkName = sdkName;
            return this;
        }

        public Builder setSdkVersion(int sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            config.apiVersion = apiVersion;
            return this;
        }

        public Builder setApiVersionCode(int apiVersionCode) {
            config.apiVersionCode = apiVersionCode;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            config.sdkType = sdkType;
            return this;
        }

        public Builder setEnvName(String envName) {
            config.envName = envName;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPackageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceIdHash(String deviceIdHash) {
            config.deviceIdHash = deviceIdHash;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setBizId(String bizId) {
            config.bizId = bizId;
            return this;
        }

        public Builder setCrashDir(String crashDir) {
            config.crashDir = crashDir;
            return this;
        }

        public Builder setMessageCreator(CrashMessageCreator messageCreator) {
            config.messageCreator = messageCreator;
            return this;
        }

        public Builder setCallback(CrashCallback callback) {
            config.callback = callback;
            return this;
        }

        public Builder setPackageNames(String[] packageNames) {
            config.packageNames = packageNames;
            return this;
        }

        public Builder setStackPackageNames(String[] stackPackageNames) {
            config.stackPackageNames = stackPackageNames;
            return this;
        }

        public CrashReportConfig build() {
            return config;
        }
    }
}
