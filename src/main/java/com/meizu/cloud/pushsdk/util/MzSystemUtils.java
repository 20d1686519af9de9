package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.List;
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

    /**
     * The package whose auth token the SDK keeps: no Flyme push service runs here, so the SDK serves
     * the app itself.
     */
    public static String getMzPushServicePackageName(Context context) {
        return context.getPackageName();
    }

    /** Sends the intent as a broadcast to one package, behind the permission if one is given. */
    public static void sendMessageFromBroadcast(Context context, Intent intent, String permission, String packageName) {
        intent.setPackage(packageName);
        context.sendBroadcast(intent, permission);
    }

    /** Whether the screen is on for the user. */
    public static boolean isInteractive(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether a process of the package is running. */
    public static boolean isRunningProcess(Context context, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
