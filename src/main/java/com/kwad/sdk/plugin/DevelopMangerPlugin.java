package com.kwad.sdk.plugin;

/**
 * Develop-time overrides of config values by name. This build carries none, so every lookup
 * answers null and the server's values stand.
 */
public class DevelopMangerPlugin {
    public DevelopValue getDevelopValue(String key) {
        return null;
    }

    public static class DevelopValue {
        private final Object value;

        public DevelopValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
