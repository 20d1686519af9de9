/*
 * Reports whether the active network is Wi-Fi, first honouring the SDK init config's Wi-Fi-state
 * flag and then asking a system service. The service name is rebuilt at run time by decode from a
 * table of XOR-masked character codes.
 */
package cn.zalretro.adsuyi.adapter.gdt.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

public class NetworkUtil {

    private static short[] encodedStrings = {1292, 1280, 1281, 1281, 1290, 1292, 1307, 1286, 1305, 1286, 1307, 1302};

    // 判断网络是否是Wifi状态
    public static boolean isWifiConnected() {
        ADSuyiInitConfig adSuyiInitConfig = ADSuyiSdk.getInstance().getConfig();
        // A null config does not block the check; only a config that disallows reading Wi-Fi state
        // returns false before the system is queried.
        if (adSuyiInitConfig != null && !adSuyiInitConfig.isCanUseWifiState()) {
            return false;
        }
        boolean flag = false;
        // Any exception, such as a null context or a failed cast, is caught and leaves flag false.
        try {
            ConnectivityManager cm = (ConnectivityManager) ADSuyiSdk.getInstance().getContext().getSystemService(decode(0, 12, 1391));
            NetworkInfo activeNetInfo = cm == null ? null : cm.getActiveNetworkInfo();
            if (activeNetInfo != null && ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        // Each output char is the table entry at start plus index XORed with key, for entries
        // start to end minus one; end below start gives a negative array size.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

}
