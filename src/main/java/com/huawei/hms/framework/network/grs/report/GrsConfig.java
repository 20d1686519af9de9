package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The GRS settings from the bundled config: the server hosts, the two query paths (by app name, and the
 * backup one) and the whole query's timeout in seconds.
 */
public class GrsConfig {
    private List<String> urlList;
    private String appNameFormat;
    private String pathSuffix;
    private int timeoutSeconds;

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getAppNameFormat() {
        return appNameFormat;
    }

    public void setAppNameFormat(String appNameFormat) {
        this.appNameFormat = appNameFormat;
    }

    public String getPathSuffix() {
        return pathSuffix;
    }

    public void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
