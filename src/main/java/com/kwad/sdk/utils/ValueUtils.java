package com.kwad.sdk.utils;

public class ValueUtils {
    /** The system property key, or "" when it is unset or can't be read. */
    public static String getString(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
