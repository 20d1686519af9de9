package cn.zalretro.adsuyi.util;

import android.util.Log;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

/**
 * SDK 日志，仅在初始化配置开启 debug 时输出。
 */
public class ADSuyiLogUtil {

    private static final String TAG = "ADSuyiSdk";

    public static boolean needShowLog() {
        ADSuyiInitConfig config = ADSuyiSdk.getInstance().getConfig();
        return config != null && config.isDebug();
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (needShowLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
