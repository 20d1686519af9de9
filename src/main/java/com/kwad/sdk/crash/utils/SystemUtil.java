package com.kwad.sdk.crash.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemUtil {
    /** The system screen brightness setting (0 to 255), 0 when unset. */
    public static float getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }
}
