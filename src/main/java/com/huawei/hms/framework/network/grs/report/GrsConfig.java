package com.huawei.hms.framework.network.grs.report;

import java.util.List;

/**
 * The GRS settings from the bundled config: the server hosts, the two query paths (by app name, and the
 * backup one) and the whole query's timeout in seconds. The loader names the values by their config keys.
 */
public class GrsConfig {
    private List<String> urlList;
    private String appNameFormat;
    private String pathSuffix;
    private int timeoutSeconds;

    public List<String> getUrlList() {
        return urlList;
    }

    public void setAvailableServices(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getAppNameFormat() {
        return appNameFormat;
    }

    public void setGrsUrl(String appNameFormat) {
        this.appNameFormat = appNameFormat;
    }

    public String getPathSuffix() {
        return pathSuffix;
    }

    public void setExSrvsList(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setConnectionTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
