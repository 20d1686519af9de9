package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

/**
 * Facts about the device the push SDK runs on, and its broadcasts to an app.
 */
public class MzSystemUtils {

    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the device is set to a region outside mainland China, which the overseas host serves. */
    public static boolean isOverseas() {
        return !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    /** Sends the intent as a broadcast to one package, behind the permission if one is given. */
    public static void sendMessageFromBroadcast(Context context, Intent intent, String permission, String packageName) {
        intent.setPackage(packageName);
        context.sendBroadcast(intent, permission);
    }
}
