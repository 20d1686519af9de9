package cn.zalretro.adsuyi.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zalretro.adsuyi.ADSuyiSdk;

/**
 * 后台加载前的运行环境检查。
 */
public class EnvironmentChecker {

    /**
     * 仅加载模式 1 且设备联网时允许加载
     */
    public static boolean checkEnvironment(int loadMode) {
        return loadMode == 1 && isConnected();
    }

    /**
     * 设备是否联网
     */
    public static boolean isConnected() {
        try {
            Context context = ADSuyiSdk.getInstance().getContext();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
