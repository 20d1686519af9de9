package com.qq.e.comm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.util.GDTLogger;

/**
 * Checks that the app can host the SDK: it may use the network and its manifest declares ADActivity,
 * the screen the plugin shows its ads in.
 */
public class EnvironmentChecker {

    public static boolean checkEnvironment(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(android.Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            GDTLogger.e("permission INTERNET missing");
            return false;
        }
        try {
            pm.getActivityInfo(new ComponentName(context, ADActivity.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            GDTLogger.e("ADActivity missing from the manifest");
            return false;
        }
    }

    public static boolean isValid(Context context) {
        return checkEnvironment(context);
    }
}
