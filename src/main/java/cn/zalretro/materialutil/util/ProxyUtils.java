/*
 * Reports whether the device appears to connect without a proxy. From API 14, hasProxy reads a
 * host and a port from two system properties, using a fallback port string when the port is
 * absent. Older versions read the android.net.Proxy defaults instead. A proxy counts as present
 * only with a non-empty host and a port other than -1, and any exception also counts as present.
 */
package cn.zalretro.materialutil.util;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

/**
 * 代理工具类
 */
public class ProxyUtils {

    private static short[] cipher = new short[]{5667, 5695, 5695,
            5691, 5733, 5691, 5689, 5668, 5683, 5682, 5635, 5668, 5688, 5695, 5044, 5032,
            5032, 5036, 5106, 5036, 5038, 5043, 5028, 5029, 5004, 5043, 5038, 5032, 4661,
            4649
    };

    /**
     * 判断是否有代理
     */
    private static boolean hasProxy() {
        // Starts true, and the catch also sets true, so any error while checking reports a proxy.
        boolean hasProxy = true;
        String proxyHost = null;
        int proxyPort = -1;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                proxyHost = System.getProperty(decrypt(0, 14, 5707));
                String port = System.getProperty(decrypt(14, 28, 5084));
                if (null == port) {
                    port = decrypt(28, 30, 4632);
                }
                // A non-numeric port throws NumberFormatException, which the catch turns into
                // true.
                proxyPort = Integer.parseInt(port);
            } else {
                proxyHost = Proxy.getDefaultHost();
                proxyPort = Proxy.getDefaultPort();
            }
            // For example, a set host with port -1 reports no proxy, and an empty host with port
            // 8080 also reports no proxy.
            if (TextUtils.isEmpty(proxyHost) || proxyPort == -1) {
                hasProxy = false;
            }
        } catch (Exception e) {
            hasProxy = true;
        }
        return hasProxy;
    }

    public static boolean isDirectConnection() {
        // Inverts hasProxy, so an error while checking yields false here.
        return !hasProxy();
    }

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
