package com.qq.e.comm.managers.status;

import android.content.Context;

/**
 * The app the SDK runs in: the app id it was started with and the package.
 */
public class APPStatus {
    private final String appId;
    private final String packageName;

    public APPStatus(String appId, Context context) {
        this.appId = appId;
        this.packageName = context.getPackageName();
    }

    public String getAPPID() {
        return appId;
    }

    public String getAPPName() {
        return packageName;
    }
}
