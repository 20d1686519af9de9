package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local route config: its version, check period and services by name.
 */
public class GrsServiceConfig {
    private String name;
    private String version;
    private long autoCheckPeriodTime;
    private final Map<String, ServiceInfo> services = new ConcurrentHashMap<>(16);

    /**
     * The app name the config is for; the config's reader sets none, so callers fall back to the request's.
     */
    public String getName() {
        return name;
    }

    public String getAppName() {
        return name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAutoCheckPeriodTime(long autoCheckPeriodTime) {
        this.autoCheckPeriodTime = autoCheckPeriodTime;
    }

    public void addService(String serviceName, ServiceInfo serviceInfo) {
        services.put(serviceName, serviceInfo);
    }

    public Map<String, ServiceInfo> getServices() {
        return services;
    }

    public ServiceInfo getServiceInfo(String serviceName) {
        return services.get(serviceName);
    }
}
