package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The endpoints of one country group: key to URL.
 */
public class EndpointSet {
    private String name;
    private Map<String, String> endpoints;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parser reads the endpoints as a plain key-to-value object.
     */
    public void setEndpoints(Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    public Map<String, String> getEndpoints() {
        return endpoints;
    }
}
