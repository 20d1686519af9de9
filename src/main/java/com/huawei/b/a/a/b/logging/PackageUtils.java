package com.huawei.b.a.a.b.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up other installed packages through the context in ContextHolder.
 */
public final class PackageUtils {
    private PackageUtils() {}

    public static boolean isInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * Returns the version name of the package, or null when it isn't installed.
     */
    public static String getVersionName(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        Context context = ContextHolder.get();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
