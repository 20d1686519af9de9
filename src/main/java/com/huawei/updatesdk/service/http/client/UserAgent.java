/*
 * Builds a user-agent string once from the host app's package name, its version name and the
 * device brand, and caches it in a static field. A failure is logged and returns null without
 * caching, so a later call tries again.
 */
package com.huawei.updatesdk.service.http.client;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.support.download.app.AppContext;

public final class UserAgent {
    private static String cachedUserAgent;

    private static short[] encodedChars = {2640, 2635, 2647, 2650, 2637, 4185, 9461, 9463, 9446, 9415, 9441, 9463, 9440, 9427, 9461, 9463, 9468, 9446, 9402, 9403, 9394, 6264};
    private static String TAG = decode(21,22,6169);

    // XOR-decodes the slice [offset, len) of encodedChars
    private static String decode(int offset, int len, int xor) {
        char[] out = new char[len - offset];
        for (int i = 0; i < len - offset; i++) {
            out[i] = (char) (encodedChars[offset + i] ^ xor);
        }
        return new String(out);
    }

    private UserAgent() {
    }

    public static String getUserAgent() {
        // Once set, the cached value is returned without being rebuilt, so later package or brand
        // changes are not seen while the class stays loaded.
        if (cachedUserAgent != null) {
            return cachedUserAgent;
        }
        try {
            String packageName = AppContext.getInstance().getContext().getPackageName();
            // Flags 0 fetch basic package info; the version name is appended directly after the
            // package name, with no separator between them.
            PackageInfo packageInfo = AppContext.getInstance().getContext().getPackageManager().getPackageInfo(AppContext.getInstance().getContext().getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageName + packageInfo.versionName;
            }

            String brandName = Build.BRAND;
            // An empty or null Build.BRAND is replaced by a fixed fallback string.
            String brandOrDefault = TextUtils.isEmpty(brandName) ? decode(0,5,2623) : brandName;
            packageName = packageName + decode(5,6,4102) + brandOrDefault;
            setUserAgent(packageName);
        } catch (Exception e) {
            SdkLogger.logError(TAG, decode(6,21,9362) + e.toString());
            return null;
        }
        return cachedUserAgent;
    }

    private static void setUserAgent(String ua) {
        cachedUserAgent = ua;
    }
}
