package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.huawei.hms.framework.network.grs.local.model.GrsServiceConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local route config of one package, read once from its assets by {@link LocalGrsParser}.
 */
public class LocalConfigManager {
    private static final Map<String, LocalConfigManager> INSTANCES = new ConcurrentHashMap<>(16);

    private final LocalGrsResolver resolver;

    private LocalConfigManager(Context context) {
        this.resolver = new LocalGrsParser(context);
    }

    public static synchronized LocalConfigManager getInstance(Context context) {
        LocalConfigManager manager = INSTANCES.get(context.getPackageName());
        if (manager == null) {
            manager = new LocalConfigManager(context.getApplicationContext());
            INSTANCES.put(context.getPackageName(), manager);
        }
        return manager;
    }

    public GrsServiceConfig getServiceConfig() {
        return resolver.getGrsConfig();
    }
}
