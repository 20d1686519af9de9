/*
 * Looks up a ReportConfig through ConfigManager's ServiceHolder for a group and service name. Each
 * static method reads one field from that config, returning a fixed default when the group or the
 * service is absent. One decoded service name acts as an alias: for it, two other decoded names
 * are tried in order. No state is held here; every call repeats the lookup, so results follow
 * whatever ConfigManager holds at that moment.
 */
package com.huawei.hms.stats;

import java.util.Map;

public abstract class StatsConfigAccessor {
    /**
     * Masked service names used only by findConfig; the slices [0,7), [7,11) and [11,16) are each
     * read with their own key.
     */
    private static short[] encoded = {8926, 8915, 8915, 8907, 8902, 8911, 8922, 5805, 5810, 5799, 5808, 6930, 6942, 6934,
            6929, 6923};

    // XOR-decodes the table slice [start, end) with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Empty string when the group or the service is missing.
     */
    public static String getValue(String group, String name) {

        String name2 = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            name2 = config.getValue();
        }
        return name2;
    }

    /**
     * Does nothing when no config matches, so callers cannot tell whether the time was stored.
     */
    public static void setExpireTime(String group, String name, long time) {

        ReportConfig configValue = findConfig(group, name);
        if (configValue != null) {
            configValue.setExpireTime(time);
        }
    }

    public static String getUrl(String group, String name) {

        String url = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            url = config.getUrl();
        }
        return url;
    }

    public static String getSecret(String group, String name) {

        String secret = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            secret = config.getSecret();
        }
        return secret;
    }

    public static String getRegion(String group, String name) {

        String region = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            region = config.getRegion();
        }
        return region;
    }

    public static String getToken(String group, String name) {

        String token = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            token = config.getToken();
        }
        return token;
    }

    public static String getVersion(String group, String name) {

        String version = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            version = config.getVersion();
        }
        return version;
    }

    /**
     * Defaults to 7 when no config is found, not 0; a found config's own count replaces it.
     */
    public static int getRetryCount(String group, String name) {

        int count = 7;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            count = config.getRetryCount();
        }
        return count;
    }

    /**
     * Defaults to 10 when no config is found; the unit is whatever ReportConfig.getTimeout uses.
     */
    public static int getTimeout(String group, String name) {

        int timeout = 10;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            timeout = config.getTimeout();
        }
        return timeout;
    }

    /**
     * A missing config counts as enabled, the opposite of isAllowed below, which defaults to
     * false.
     */
    public static boolean isEnabled(String group, String name) {

        boolean enabled = true;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            enabled = config.isEnabled();
        }
        return enabled;
    }

    public static boolean isAllowed(String group, String name) {

        boolean allowed = false;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            allowed = config.isAllowed();
        }
        return allowed;
    }

    /**
     * A missing config counts as cacheable.
     */
    public static boolean isCacheable(String group, String name) {

        boolean cache = true;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            cache = config.isCacheable();
        }
        return cache;
    }

    /**
     * Unlike the string getters, this returns null rather than an empty map when no config is
     * found, so callers must check for null.
     */
    public static Map<String, String> getAll(String group, String name) {

        Map<String, String> rsp = null;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            rsp = config.getAll();
        }
        return rsp;
    }

    public static String getLabel(String group, String name) {

        String label = "";
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            label = config.getLabel();
        }
        return label;
    }

    /**
     * Zero when no config is found.
     */
    public static long getCreateTime(String group, String name) {

        long createTime = 0;
        ReportConfig config = findConfig(group, name);
        if (config != null) {
            createTime = config.getCreateTime();
        }
        return createTime;
    }

    /**
     * Returns null when ConfigManager has no holder for the group or the holder yields nothing for
     * the chosen name.
     */
    private static ReportConfig findConfig(String group, String name) {

        ReportConfig config = null;
        ServiceHolder serviceHolder = ConfigManager.getInstance().getServiceHolder(group);
        if (serviceHolder != null) {
            // The decoded constant comes first in equals, so a null name is simply not the alias
            // and is passed on unchanged to getService below.
            if (decode(0, 7, 8895).equals(name)) {
                // For the alias, the first decoded service wins and the second is tried only when
                // the first is missing; the alias name itself is never looked up.
                config = serviceHolder.getService(decode(7, 11, 5826));
                if (config == null) {
                    config = serviceHolder.getService(decode(11, 16, 7039));
                }
            } else {
                config = serviceHolder.getService(name);
            }
        }
        return config;
    }

}
