package com.huawei.hms.framework.network.grs.local.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * One country group of the local route config: its id names the endpoint set that serves its countries.
 */
public class CountryRule {
    private String id;
    private String name;
    private String description;
    private Set<String> countries = Collections.emptySet();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The countries of the group (the config's segmentation).
     */
    public void setSegmentation(Set<String> countries) {
        this.countries = countries;
    }

    public List<String> getCountries() {
        return new ArrayList<>(countries);
    }
}
