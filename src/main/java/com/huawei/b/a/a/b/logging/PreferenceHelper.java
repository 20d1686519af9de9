package com.huawei.b.a.a.b.logging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of the certificate cache (its refresh time).
 */
public final class PreferenceHelper {
    private static final String PREFS_NAME = "certificate_cache";

    private PreferenceHelper() {}

    public static long getLong(String key, long defValue, Context context) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
