/*
 * Reads device identifiers, namely IMEI, Android ID and MAC address, choosing an API path by SDK
 * level and checking runtime permissions first. Permission names, service names, interface names,
 * format strings and fallback values all come from decode over the class's encodedChars table.
 * Exceptions are caught and printed, and the methods then return null or a decoded fallback
 * string.
 */
package cn.zalretro.adsuyi.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息获取工具类
 */
public class DeviceInfoUtil {

    /**
     * 获取imei信息
     *
     * @param context context
     * @return imei信息
     */
    public static String getImei(Context context, boolean isGs) {
        // Stays null unless isGs is true, the SDK is below 29 and the permission is granted.
        String deviceId = null;

        if (isGs && Build.VERSION.SDK_INT < 29) {
            // Android 版本 < 10
            try {
                if (ContextCompat.checkSelfPermission(context, decode(37, 72, 7144)) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(decode(72, 77, 7642));
                    if (tm != null) {
                        // getImei is tried only on API 26+. getDeviceId is the fallback when
                        // getImei returns empty or throws, and on older APIs it is the only
                        // source.
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                deviceId = tm.getImei();
                            } catch (Exception e) {
                                deviceId = null;
                                e.printStackTrace();
                            }
                        }

                        if (TextUtils.isEmpty(deviceId)) {
                            try {
                                deviceId = tm.getDeviceId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceId;
    }


    /**
     * 获取android id
     *
     * @param context context
     * @return android id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Secure settings are read first, and System settings are used when that value is
            // empty. Any exception gives null.
            androidId = Settings.Secure.getString(context.getContentResolver(), decode(27, 37, 8790));
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), decode(27, 37, 8790));
            }
        } catch (Exception e) {
            e.printStackTrace();
            androidId = null;
        }
        return androidId;
    }


    /**
     * 获取mac地址
     *
     * @param context context
     * @return mac地址
     */
    public static String getMacAddress(Context context) {
        // API 23+ reads the address from NetworkInterface; older versions ask WifiManager.
        return Build.VERSION.SDK_INT >= 23 ? getInterfaceMacAddress() : getWifiMacAddress(context);
    }

    /**
     * 获取WifiMac地址
     */
    private static String getWifiMacAddress(Context context) {
        // Starts as a decoded fallback value. That value is returned when the permission is
        // missing, the manager or connection info is null, or the reported address is empty.
        String macAddress = decode(77, 94, 212);
        try {
            if (ContextCompat.checkSelfPermission(context, decode(94, 130, 2078)) == PackageManager.PERMISSION_GRANTED) {
                @SuppressLint("WifiManagerPotentialLeak")
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(decode(130, 134, 316));
                if (wifi == null) {
                    return macAddress;
                }
                @SuppressLint("HardwareIds")
                WifiInfo info = wifi.getConnectionInfo();
                if (info == null) {
                    return macAddress;
                }
                macAddress = info.getMacAddress();
                if (TextUtils.isEmpty(macAddress) || macAddress == null) {
                    return decode(77, 94, 212);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 获取mac地址
     *
     * @return mac地址...
     */
    private static String getInterfaceMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface whose name matches the decoded name, ignoring case, is used;
                // the first match returns.
                if (!decode(0, 5, 1871).equalsIgnoreCase(nif.getName())) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A matching interface with no hardware address gives an empty string rather
                    // than the decoded fallback.
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format(decode(5, 10, 7583), b));
                }

                if (mac.length() > 0) {
                    // Drops the last character, assuming the per-byte format appends one trailing
                    // character after each byte.
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface matches or enumeration throws.
        return decode(10, 27, 7243);
    }

    // 字符串加密相关静态字段
    private static short[] encodedChars = {1848, 1827, 1838, 1825, 1919, 7610, 7599, 7597, 7623, 7589, 7291, 7289, 7281, 7291, 7291, 7281, 7291, 7291, 7281, 7291, 7291, 7281, 7291, 7291, 7281, 7291, 7291, 8759, 8760, 8754, 8740, 8761, 8767, 8754, 8713, 8767, 8754, 7049, 7046, 7052, 7066, 7047, 7041, 7052, 7110, 7064, 7053, 7066, 7045, 7041, 7067, 7067, 7041, 7047, 7046, 7110, 7098, 7085, 7081, 7084, 7095, 7096, 7072, 7079, 7078, 7085, 7095, 7099, 7100, 7081, 7100, 7085, 7594, 7602, 7605, 7604, 7615, 228, 230, 238, 228, 228, 238, 228, 228, 238, 228, 228, 238, 228, 228, 238, 228, 228, 2175, 2160, 2170, 2156, 2161, 2167, 2170, 2096, 2158, 2171, 2156, 2163, 2167, 2157, 2157, 2167, 2161, 2160, 2096, 2143, 2141, 2141, 2139, 2125, 2125, 2113, 2121, 2135, 2136, 2135, 2113, 2125, 2122, 2143, 2122, 2139, 331, 341, 346, 341};

    // 字符串解密方法
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
