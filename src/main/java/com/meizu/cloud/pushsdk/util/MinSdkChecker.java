package com.meizu.cloud.pushsdk.util;

import android.os.Build;

/**
 * Checks of the Android release the SDK's notification code depends on.
 */
public class MinSdkChecker {

    /** Whether notifications take their small icon from a drawable of another package (Icon, API 23). */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
