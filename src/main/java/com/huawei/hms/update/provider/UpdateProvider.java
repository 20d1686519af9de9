package com.huawei.hms.update.provider;

import android.content.Context;

import java.io.File;

/**
 * Where update packages are stored: the app's external cache, under an update folder.
 */
public final class UpdateProvider {
    private UpdateProvider() {}

    /**
     * Null when the external storage is not available.
     */
    public static File getLocalFile(Context context, String fileName) {
        File cacheDir = context.getExternalCacheDir();
        return cacheDir == null ? null : new File(new File(cacheDir, "updatesdk"), fileName);
    }
}
