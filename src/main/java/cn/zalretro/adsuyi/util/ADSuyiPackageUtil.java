package cn.zalretro.adsuyi.util;

import android.content.Context;
import android.os.Looper;

/**
 * 应用包信息与线程判断。
 */
public class ADSuyiPackageUtil {

    /**
     * 应用的 versionName；取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
