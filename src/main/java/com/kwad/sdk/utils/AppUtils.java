package com.kwad.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.kwad.sdk.core.deviceinfo.ExtraInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /** Up to max apps the user installed: package name as code, label as title. */
    public static List<ExtraInfo> getInstalledApps(Context context, int max) {
        List<ExtraInfo> apps = new ArrayList<>();
        if (context == null) {
            return apps;
        }
        PackageManager manager = context.getPackageManager();
        for (PackageInfo info : manager.getInstalledPackages(0)) {
            if (apps.size() >= max) {
                break;
            }
            if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            ExtraInfo app = new ExtraInfo();
            app.code = info.packageName;
            app.title = String.valueOf(info.applicationInfo.loadLabel(manager));
            apps.add(app);
        }
        return apps;
    }
}
