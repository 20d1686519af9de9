package com.huawei.hms.stats;

import android.content.Context;

import java.util.Set;

/**
 * The stats SDK's shared settings: AnalyticsManager and StatsManager set them on the one instance
 * that ConfigManager holds, the tasks read them through the static getters.
 */
public class AppContext {
    /**
     * The size limit of each store, in MB.
     */
    private static final int MAX_STORE_MB = 5;

    private Context context;
    private String packageName = "";
    private String serverUrl = "";
    private String systemProperty = "";
    private String versionName = "";
    private String lastVersionName = "";

    private static AppContext get() {
        return ConfigManager.getInstance().getConfig();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setSystemProperty(String systemProperty) {
        this.systemProperty = systemProperty;
    }

    public static void setVersionName(String versionName) {
        get().versionName = versionName;
    }

    public static void setLastVersionName(String lastVersionName) {
        get().lastVersionName = lastVersionName;
    }

    public static Context getContext() {
        return get().context;
    }

    /**
     * The server URL that AnalyticsManager checked, handed on with a report.
     */
    public static String getReportExtra() {
        return get().serverUrl;
    }

    /**
     * The package name, sent as the app's id.
     */
    public static String getPackageName() {
        return get().packageName;
    }

    public static String getVersionName() {
        return get().versionName;
    }

    public static String getSystemProperty() {
        return get().systemProperty;
    }

    public static String getLastVersionName() {
        return get().lastVersionName;
    }

    public static String getDeviceValue() {
        return ConfigManager.getInstance().getStore().getDeviceValue();
    }

    /**
     * The registered services, whose stored records a full report loads.
     */
    public static Set<String> getServiceNames() {
        return ConfigManager.getInstance().getServiceNames();
    }

    public static int getMaxCacheSizeMb() {
        return MAX_STORE_MB;
    }

    public static int getMaxFileMb() {
        return MAX_STORE_MB;
    }

    public static int getMaxReportMb() {
        return MAX_STORE_MB;
    }
}
