package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One service of the local route config: its name, its routing policy (which of the request's countries
 * count), its country groups and an endpoint set per group.
 */
public class ServiceInfo {
    private String name;
    private String policy;
    private List<CountryRule> countryRules;
    private final Map<String, EndpointSet> endpointSets = new ConcurrentHashMap<>(16);

    public String getName() {
        return name;
    }

    public void setServiceName(String name) {
        this.name = name;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public List<CountryRule> getCountryRules() {
        return countryRules;
    }

    public void setCountryRules(List<CountryRule> countryRules) {
        this.countryRules = countryRules;
    }

    public void addEndpointSet(String groupId, EndpointSet endpointSet) {
        endpointSets.put(groupId, endpointSet);
    }

    /**
     * Null for an unknown or null group.
     */
    public EndpointSet getEndpointSet(String groupId) {
        return groupId == null ? null : endpointSets.get(groupId);
    }
}
