/*
 * Turns the device's active network connection into a short label for the stats code.
 * getNetworkType checks that this package holds a decoded permission, asks ConnectivityManager for
 * the active network, and labels Wi-Fi, mobile and type-16 connections. Mobile connections go
 * through normalizeSubtype, which folds TelephonyManager subtype codes into three labels or passes
 * the subtype name through. Labels, service names and log text all come from the XOR table via
 * decodeString.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkTypeUtils {

    // XOR-decodes the characters in [start, len) of encodedStrings with the given key
    private static String decodeString(int start, int len, int key) {
        int index = 0;
        char[] chars = new char[len - start];
        while (index < len - start) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
            ++index;
        }
        return new String(chars);
    }

    /**
     * Returns one of three decoded labels for known subtype codes, and the subtype name otherwise.
     * NETWORK_TYPE_HSPAP falls in the second group and returns the label at offsets 0 to 2, while
     * NETWORK_TYPE_LTE returns the label at 23 to 25.
     */
    private static String normalizeSubtype(int type, String value) {
        String network_value = value;

        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // GPRS, EDGE, CDMA, 1xRTT and iDEN all share the label at offsets 25 to 27.
                return decodeString(25, 27, 7238);

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return decodeString(0, 2, 4545);
            case TelephonyManager.NETWORK_TYPE_LTE:
                return decodeString(23, 25, 8990);
            default:
                // unknown subtypes are matched by their subtype name
                if (value.equalsIgnoreCase(decodeString(2, 10, 416))
                        || value.equalsIgnoreCase(decodeString(10, 15, 6817))
                        || value.equalsIgnoreCase(decodeString(15, 23, 2777))) {
                    // A matching name gets the same label as the UMTS and HSPA group above.
                    return decodeString(0, 2, 4545);
                }
                break;
        }
        // When neither the code nor the name matches, the raw subtype name is returned unchanged.
        return network_value;
    }

    /**
     * A null context or a missing permission logs a warning and returns empty. With the permission
     * granted, a missing ConnectivityManager or no connected network returns empty without a
     * warning.
     */
    public static String getNetworkType(Context context) {
        String net_type = "";
        String m_decoded = decodeString(27, 33, 9171);

        if (context != null) {
            PackageManager pm = context.getPackageManager();
            String name = context.getPackageName();

            if (pm.checkPermission(decodeString(33,72, 3423), name) == PackageManager.PERMISSION_GRANTED) {
                // The returned service object is cast to ConnectivityManager.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodeString(72, 84, 2349));
                if (cm != null) {
                    NetworkInfo network = cm.getActiveNetworkInfo();
                    if (network != null && network.isConnected()) {
                        // Type 16 gets a fixed label and a warning. Any other type yields "".
                        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                            net_type = decodeString(84, 88, 9291);
                        }
                        else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                            String subtype_name = network.getSubtypeName();
                            // Logs the raw subtype name before it is normalized.
                            SdkLogger.info(m_decoded, decodeString(88, 113, 9507) + subtype_name);
                            net_type = normalizeSubtype(network.getSubtype(), subtype_name);
                        }
                        else if (network.getType() == 16) {
                            net_type = decodeString(113, 128, 8668);
                            SdkLogger.warn(m_decoded, decodeString(128, 140, 6988) + net_type);
                        }
                    }
                }
                // Returns here whether or not a label was found, so the warning below is reached
                // only on the null-context or missing-permission paths.
                return net_type;
            }
        }

        SdkLogger.warn(m_decoded, decodeString(140, 180, 8003));

        return "";
    }

    /**
     * Every decodeString call in this class reads fixed offset ranges of this table, so changing
     * its length or order corrupts the labels and permission name.
     */
    private static short[] encodedStrings = {4594, 4486, 500, 484, 397, 499, 483, 484, 493, 481, 6902, 6882, 6885, 6892, 6880, 2714, 2717, 2708, 2712, 2795, 2793, 2793, 2793, 9002, 9049, 7284, 7169, 9147, 9150, 9120, 9088, 9143, 9144, 3390, 3377, 3387, 3373, 3376, 3382, 3387, 3441, 3375, 3386, 3373, 3378, 3382, 3372, 3372, 3382, 3376, 3377, 3441, 3358, 3356, 3356, 3354, 3340, 3340, 3328, 3345, 3354, 3339, 3336, 3344, 3341, 3348, 3328, 3340, 3339, 3358, 3339, 3354, 2382, 2370, 2371, 2371, 2376, 2382, 2393, 2372, 2395, 2372, 2393, 2388, 9244, 9218, 9229, 9218, 9581, 9542, 9559, 9556, 9548, 9553, 9544, 9475, 9540, 9542, 9559, 9584, 9558, 9537, 9559, 9562, 9555, 9542, 9581, 9538, 9550, 9542, 9475, 9497, 9475, 8607, 8595, 8593, 8588, 8605, 8594, 8597, 8595, 8594, 8579, 8588, 8590, 8595, 8580, 8581, 6968, 6965, 6972, 6953, 7020, 6946, 6957, 6945, 6953, 7020, 7025, 7020, 7981, 7980, 7991, 8035, 7979, 7970, 7989, 7974, 8035, 7981, 7974, 7991, 7988, 7980, 7985, 7976, 8035, 7984, 7991, 7970, 7991, 7974, 8035, 7987, 7979, 7980, 7981, 7974, 8035, 7987, 7974, 7985, 7982, 7978, 7984, 7984, 7978, 7980, 7981, 8034};
}
