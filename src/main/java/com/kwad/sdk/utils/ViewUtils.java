package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ViewUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ksadsdk_device_id", Context.MODE_PRIVATE);
    }

    /** The OAID saved by an earlier run, empty when none. */
    public static String getStoredOaid(Context context) {
        return preferences(context).getString("oaid", "");
    }

    public static void saveOaid(Context context, String oaid) {
        preferences(context).edit().putString("oaid", oaid).apply();
    }
}
