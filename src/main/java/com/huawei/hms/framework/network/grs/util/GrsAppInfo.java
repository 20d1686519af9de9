/*
 * Supplies the SDK version string, the host app's version name and a user-agent string built from
 * them. buildUserAgent collects the package name, the version name, Build.VERSION.RELEASE and
 * Build.MODEL, then formats them together with the service name and both version strings into a
 * pattern decoded from the private short table. getUserAgent just delegates to it.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class GrsAppInfo {
    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {1819, 1793, 1823, 1793, 1821, 1793, 1820, 1823, 1823, 3483, 3517, 3519,
        3508, 3502, 3471, 3502, 3507, 3510, 5391, 5381, 5459, 8705, 8791, 8715, 8705, 8791, 8708, 8716, 8808, 8781,
        8778, 8785, 8796, 8735, 8708, 8805, 8778, 8768, 8790, 8779, 8781, 8768, 8708, 8705, 8791, 8735, 8708, 8705,
        8791, 8717, 8708, 3124, 3134, 3176, 3131, 3134, 3176, 8992, 8993, 8977, 9021, 9003, 9020, 9016, 8999, 9005,
        9003, 8977, 8992, 9007, 8995, 9003};
    public static String getSdkVersion() {
        // The string is decoded again on every call; nothing is cached.
        return decryptString(0, 9, 1839);
    }
    public static String getAppVersionName(Context context) {
        // A null context, like a package that cannot be found, gives an empty string instead of an
        // exception.
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 16384);
            // PackageInfo.versionName can be null when the package declares no version name, and
            // it is returned as is.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(decryptString(9, 18, 3546), "", e);
            return "";
        }
    }

    public static String buildUserAgent(Context context, String service, String sdkVersion) {
        // Without a context, only the service name and the SDK version are formatted, and the
        // caller's sdkVersion argument is ignored.
        if (context == null) {
            return String.format(Locale.ROOT, service + decryptString(18, 21, 5408), getSdkVersion());
        }
        String apkName = context.getPackageName();
        String apkVersion = getAppVersionName(context);
        String os = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String grsVersion = getSdkVersion();
        // A null or empty sdkVersion is replaced by a decoded default string.
        String sdkV = TextUtils.isEmpty(sdkVersion) ? decryptString(57, 72, 9038) : sdkVersion;
        // The service name becomes part of the format pattern between two decoded pieces, so a
        // percent sign in it is read as a format specifier; the six arguments fill the pattern in
        // the order listed.
        String ua = String.format(Locale.ROOT, decryptString(21, 51, 8740) + service + decryptString(51, 57, 3099),
                apkName, apkVersion, os, model, grsVersion, sdkV);
        return ua;
    }

    public static String getUserAgent(Context context, String service, String sdkVersion) {
        return buildUserAgent(context, service, sdkVersion);
    }
}
