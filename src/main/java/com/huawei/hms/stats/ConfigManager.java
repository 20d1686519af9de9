package com.huawei.hms.stats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stats SDK's registry: the config holder of each service (StatsChannel registers its own),
 * the shared settings and the values read from the device.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, ServiceHolder> holders = new HashMap<>();
    private final AppContext config = new AppContext();
    private final ConfigStore store = new ConfigStore();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String serviceName, ServiceHolder holder) {
        holders.put(serviceName, holder);
    }

    public synchronized ServiceHolder getServiceHolder(String serviceName) {
        return holders.get(serviceName);
    }

    synchronized Set<String> getServiceNames() {
        return new HashSet<>(holders.keySet());
    }

    public AppContext getConfig() {
        return config;
    }

    public ConfigStore getStore() {
        return store;
    }
}
