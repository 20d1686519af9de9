package com.kwad.sdk.plugin;

/**
 * The plugins this build carries: the develop manager, always present. Any other plugin type is
 * absent and answers null.
 */
public class PluginManager {
    private static final DevelopMangerPlugin DEVELOP_MANAGER = new DevelopMangerPlugin();

    public static <T> T getPlugin(Class<T> type) {
        return type == DevelopMangerPlugin.class ? type.cast(DEVELOP_MANAGER) : null;
    }
}
