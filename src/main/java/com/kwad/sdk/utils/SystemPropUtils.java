package com.kwad.sdk.utils;

import android.os.Build;

/** The ROM's build as the system properties give it. */
public class SystemPropUtils {
    public static String getRomName() {
        return Build.DISPLAY;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
