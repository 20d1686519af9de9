package com.kwad.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwad.sdk.core.deviceinfo.DeviceInfoContainer;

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

    /** The device snapshot that requests carry, as JSON text. */
    public static String getDeviceInfo(Context context) {
        return DeviceInfoContainer.create().toJson().toString();
    }
}
