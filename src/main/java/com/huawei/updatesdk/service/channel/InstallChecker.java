package com.huawei.updatesdk.service.channel;

import android.content.Context;

import com.huawei.updatesdk.support.download.app.AppContext;

/**
 * Checks that a downloaded file is a package Android can read.
 */
public final class InstallChecker {
    private InstallChecker() {
    }

    public static boolean check(String filePath) {
        Context context = AppContext.getInstance().getContext();
        return context != null && context.getPackageManager().getPackageArchiveInfo(filePath, 0) != null;
    }
}
