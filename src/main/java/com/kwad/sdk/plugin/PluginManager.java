package com.kwad.sdk.plugin;

import com.kwad.sdk.core.crypto.SecurityProvider;

/**
 * The plugins this build carries: the develop manager and the security plugin (the SDK's own
 * request crypto), always present. Any other plugin type is absent and answers null.
 */
public class PluginManager {
    private static final DevelopMangerPlugin DEVELOP_MANAGER = new DevelopMangerPlugin();
    private static final SecurityPlugin SECURITY = SecurityProvider::new;

    public static <T> T getPlugin(Class<T> type) {
        if (type == SecurityPlugin.class) {
            return type.cast(SECURITY);
        }
        return type == DevelopMangerPlugin.class ? type.cast(DEVELOP_MANAGER) : null;
    }
}
