package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * The fields of one analytics event, in the order they are put.
 */
public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    public HianalyticsBaseData put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public HianalyticsBaseData put(LinkedHashMap<String, String> fields) {
        data.putAll(fields);
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }
}
