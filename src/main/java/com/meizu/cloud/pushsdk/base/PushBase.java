package com.meizu.cloud.pushsdk.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Values of this install that every push request carries.
 */
public class PushBase {
    private static final String PREFS = "meizu_push_base";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The device id the push service registers this install under: made once, then kept in the
     * preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
