/*
 * Reads device identifiers for stats reports (device id, serial number, MCC/MNC pair and an id
 * from a class found by reflection) and returns empty strings rather than throwing when a lookup
 * cannot be made. getImei, readSerial and getMccMnc first call StatsChecks.hasPermission with a
 * decoded string and return empty when it answers true. Otherwise they query the telephony system
 * service or Build, catching SecurityException and logging through SdkLogger. getSerialNumber
 * prefers Build.SERIAL and falls back to readSerial only for an empty value or one decoded value.
 * Tags, messages, class and method names all come from the coded table through decode.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Tool class for obtaining device information
 *
 */
public class DeviceInfoUtil extends AppUtils {
    /**
     * Ranges are given as absolute indices, so inserting or removing entries shifts every later
     * range that the methods below pass to decode.
     */
    private static short[] encoded = {1807, 1802, 1812, 1844, 1795, 1804, 1546, 1542, 1540, 1607, 1537, 1564, 1544, 1566,
            1548, 1536, 1607, 1544, 1543, 1549, 1563, 1542, 1536, 1549, 1607, 1542, 1562, 1607, 1579, 1564, 1536, 1541,
            1549, 1580, 1553, 4410, 4408, 4393, 4360, 4377, 4372, 4377, 9283, 9281, 9296, 9329, 9312, 9325, 9312, 9220,
            9303, 9297, 9287, 9287, 9281, 9303, 9303, 8419, 8417, 8432, 8401, 8384, 8397, 8384, 8356, 8425, 8417, 8432,
            8428, 8427, 8416, 8356, 8429, 8426, 8434, 8427, 8431, 8417, 8356, 8418, 8421, 8429, 8424, 8417, 8416, 8356,
            8382, 8356, 8397, 8426, 8434, 8427, 8423, 8421, 8432, 8429, 8427, 8426, 8400, 8421, 8438, 8419, 8417, 8432,
            8385, 8444, 8423, 8417, 8436, 8432, 8429, 8427, 8426, 1891, 1889, 1904, 1873, 1856, 1869, 1856, 1828, 1897,
            1889, 1904, 1900, 1899, 1888, 1828, 1901, 1898, 1906, 1899, 1903, 1889, 1828, 1890, 1893, 1901, 1896, 1889,
            1888, 1828, 1854, 1828, 1869, 1896, 1896, 1889, 1891, 1893, 1896, 1828, 1861, 1910, 1891, 1905, 1897, 1889,
            1898, 1904, 1857, 1916, 1895, 1889, 1908, 1904, 1901, 1899, 1898, 2104, 2106, 2091, 2058, 2075, 2070, 2075,
            2175, 2098, 2106, 2091, 2103, 2096, 2107, 2175, 2102, 2097, 2089, 2096, 2100, 2106, 2175, 2105, 2110, 2102,
            2099, 2106, 2107, 2175, 2149, 2175, 2070, 2099, 2099, 2106, 2104, 2110, 2099, 2175, 2078, 2108, 2108, 2106,
            2092, 2092, 2074, 2087, 2108, 2106, 2095, 2091, 2102, 2096, 2097, 8516, 8518, 8535, 8566, 8551, 8554, 8551,
            8451, 8526, 8518, 8535, 8523, 8524, 8519, 8451, 8522, 8525, 8533, 8524, 8520, 8518, 8451, 8517, 8514, 8522,
            8527, 8518, 8519, 8451, 8473, 8451, 8557, 8524, 8560, 8534, 8512, 8523, 8558, 8518, 8535, 8523, 8524, 8519,
            8550, 8539, 8512, 8518, 8531, 8535, 8522, 8524, 8525, 7840, 7842, 7859, 7826, 7811, 7822, 7811, 7911, 7840,
            7842, 7859, 7858, 7843, 7854, 7843, 7911, 7841, 7846, 7854, 7851, 7842, 7843, 7915, 7911, 7829, 7858, 7849,
            7859, 7854, 7850, 7842, 7810, 7871, 7844, 7842, 7863, 7859, 7854, 7848, 7849, 7911, 7854, 7860, 7911, 7814,
            7849, 7843, 7861, 7848, 7854, 7843, 7829, 7858, 7849, 7859, 7854, 7850, 7842, 7810, 7871, 7844, 7842, 7863,
            7859, 7854, 7848, 7849, 2494, 2492, 2477, 2444, 2461, 2448, 2461, 2553, 2484, 2492, 2477, 2481, 2486, 2493,
            2553, 2480, 2487, 2479, 2486, 2482, 2492, 2553, 2495, 2488, 2480, 2485, 2492, 2493, 4846, 4833, 4843, 4861,
            4832, 4838, 4843, 4769, 4863, 4842, 4861, 4834, 4838, 4860, 4860, 4838, 4832, 4833, 4769, 4829, 4810, 4814,
            4811, 4816, 4831, 4807, 4800, 4801, 4810, 4816, 4828, 4827, 4814, 4827, 4810, 2860, 2868, 2867, 2866, 2873,
            4269, 4264, 4278, 4246, 4257, 4270, 9207, 9205, 9188, 9172, 9205, 9190, 9209, 9203, 9205, 9177, 9172, 9136,
            9177, 9214, 9203, 9215, 9186, 9186, 9205, 9203, 9188, 9136, 9184, 9205, 9186, 9213, 9209, 9187, 9187, 9209,
            9215, 9214, 9187, 9137, 903, 924, 921, 924, 925, 901, 924, 98, 109, 103, 113, 108, 106, 103, 45, 115, 102,
            113, 110, 106, 112, 112, 106, 108, 109, 45, 81, 70, 66, 71, 92, 83, 75, 76, 77, 70, 92, 80, 87, 66, 87, 70,
            3703, 3698, 3692, 3660, 3707, 3700, 888, 890, 875, 850, 892, 892, 862, 881, 891, 850, 881, 892, 823, 822,
            831, 847, 894, 886, 877, 831, 873, 894, 883, 874, 890, 831, 886, 876, 831, 890, 882, 879, 875, 870, 8199,
            8223, 8216, 8217, 8210, 3755, 3760, 3753, 3753, 6261, 6256, 6254, 6222, 6265, 6262, 7844, 7846, 7863, 7824,
            7846, 7857, 7850, 7842, 7855, 7907, 7929, 7907, 7850, 7856, 7907, 7846, 7867, 7846, 7840, 7862, 7863, 7846,
            7847, 7917, 9899, 9892, 9902, 9912, 9893, 9891, 9902, 9956, 9914, 9903, 9912, 9895, 9891, 9913, 9913, 9891,
            9893, 9892, 9956, 9880, 9871, 9867, 9870, 9877, 9882, 9858, 9861, 9860, 9871, 9877, 9881, 9886, 9867, 9886,
            9871, 8234, 8232, 8249, 8222, 8232, 8255, 8228, 8236, 8225, 8293, 8292, 8301, 8196, 8227, 8238, 8226, 8255,
            8255, 8232, 8238, 8249, 8301, 8253, 8232, 8255, 8224, 8228, 8254, 8254, 8228, 8226, 8227, 8254, 8300};

    // Decodes the characters in [start, end) of the table, each XOR-ed with the key.
    private static String decode(int start, int end, int key) {
        // The array length is end minus start; for example decode(450, 457, k) yields the
        // seven-character value that Build.SERIAL is compared with.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Get the device ID from the TelephonyManager. Returns an empty string when the permission check
     * fails, and logs instead of throwing when the lookup is refused.
     *
     * @param context Context
     * @return Imei
     */
    public static String getImei(Context context) {
        // A true answer from StatsChecks.hasPermission returns an empty string before the
        // telephony service is touched.
        if (StatsChecks.hasPermission(context, decode(370, 405, 4751))) {
            return "";
        }

        try {
            TelephonyManager telephonyMgr =
                    (TelephonyManager) context.getSystemService(decode(405, 410, 2908));

            if (telephonyMgr != null) {
                // A null from getDeviceId is passed through unchanged; the empty-string result
                // comes only from a missing service or a caught SecurityException.
                return telephonyMgr.getDeviceId();
            }
        } catch (SecurityException e) {
            SdkLogger.error(decode(410, 416, 4293), decode(416, 450, 9104));
        }
        return "";
    }

    /**
     * Get device serial number SN
     *
     * @param context Context
     * @return String
     */
    public static String getSerialNumber(final Context context) {
        String serial = Build.SERIAL;

        // TextUtils.isEmpty also covers a null SERIAL; the second test matches a decoded
        // seven-character value ignoring case, and either case sends the lookup to readSerial.
        if (TextUtils.isEmpty(serial) || serial.equalsIgnoreCase(decode(450, 457, 1010))) {
            // Get serial number
            serial = readSerial(context);
        }

        return serial;
    }

    private static String readSerial(Context context) {
        final String CLS_IDENTIFY = decode(541, 547, 6173);
        SdkLogger.debug(CLS_IDENTIFY, decode(547, 571, 7875));

        // A null Context returns an empty string before the permission check, which needs the
        // Context.
        if (context == null) {
            return "";
        }

        if (StatsChecks.hasPermission(context, decode(571, 606, 9930))) {
            return "";
        }

        try {
            // Build.getSerial exists only from API 26 (Android O), so older devices get an empty
            // string here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Build.getSerial();
            }

            // The SDK version is less than 26
            return "";
        } catch (SecurityException e) {
            // A SecurityException from getSerial is logged as a warning and falls through to the
            // empty result.
            SdkLogger.warn(CLS_IDENTIFY, decode(606, 640, 8269));
        }

        return "";
    }

    /**
     * Method to get MCC and MNC
     *
     * @param context Context
     * @return pair(mcc, mnc)
     */
    public static Pair<String, String> getMccMnc(Context context) {
        // Every exit returns a pair object, never null, with two empty strings on each failure
        // path, so callers can read first and second directly.
        if (StatsChecks.hasPermission(context, decode(457, 492, 3))) {
            SdkLogger.warn(decode(492, 498, 3615), decode(498, 532, 799));
            return new Pair<>("", "");
        }

        TelephonyManager telManager =
                (TelephonyManager) context.getSystemService(decode(532, 537, 8311));

        if (telManager == null) {
            return new Pair<>("", "");
        }

        // Without a ready SIM the network operator code is not read at all.
        if (telManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return new Pair<>("", "");
        }

        String operator = telManager.getNetworkOperator();

        // Besides an empty code, one decoded four-character operator value is also rejected.
        if (TextUtils.isEmpty(operator) || TextUtils.equals(operator, decode(537, 541, 3781))) {
            return new Pair<>("", "");
        }

        // The first three characters are the MCC and the rest the MNC, so "46001" splits into
        // ("460", "01"); a code of three characters or fewer falls through to the empty pair.
        if (operator.length() > 3) {
            String mcc = operator.substring(0, 3);
            String mnc = operator.substring(3);
            return new Pair<>(mcc, mnc);
        }

        return new Pair<>("", "");
    }

    /**
     * Reads an identifier by invoking a static method of a provider class through reflection.
     *
     * @return the identifier, or an empty string when the lookup fails
     */
    public static String getIdFromProvider() {
        final String TAG = decode(0, 6, 1895);

        String oaid = "";

        try {
            // The class and its no-argument method are found by decoded names; invoking with a
            // null receiver requires the method to be static.
            Class<?> idProvider = Class.forName(decode(6, 35, 1641));

            Method finderMethod = idProvider.getMethod(decode(35, 42, 4445));

            // A null return is kept as null rather than replaced by the empty default.
            oaid = (String) finderMethod.invoke(null);

            SdkLogger.info(TAG, decode(42, 57, 9252));
        } catch (ClassNotFoundException e) {
            // Each reflection failure logs its own warning and leaves oaid as the empty string it
            // started with.
            SdkLogger.warn(TAG, decode(342, 370, 2521));
        } catch (AndroidRuntimeException e) {
            SdkLogger.warn(TAG, decode(275, 342, 7879));
        } catch (NoSuchMethodException e) {
            SdkLogger.warn(TAG, decode(223, 275, 8483));
        } catch (IllegalAccessException e) {
            SdkLogger.warn(TAG, decode(169, 223, 2143));
        } catch (IllegalArgumentException e) {
            SdkLogger.warn(TAG, decode(113, 169, 1796));
        } catch (InvocationTargetException e) {
            SdkLogger.warn(TAG, decode(57, 113, 8324));
        }

        return oaid;
    }
}
