/*
 * Wraps Android SharedPreferences for the stats code, naming each file through buildPrefsName so
 * that one logical name maps to a file tied to the package and an optional configured label. When
 * the context is null or the file name or key is empty, the getters return the caller's default
 * and the setters do nothing. Each write is committed synchronously. remove deletes given keys, or
 * clears the whole file when given none. clearPrefs uses remove to drop a service's keys from two
 * fixed files.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class StatsPrefs {
    /**
     * Character data that decode slices, each with its own key, into log tags, messages, the fixed
     * file names and the key parts used by clearPrefs and buildPrefsName.
     */
    private static short[] ENCODED = {5920, 5911, 5906, 5900, 5920, 5916, 5904, 5905, 5913, 5910, 5912, 5920, 5899, 5918,
            5912, 7417, 7398, 7411, 7396, 2375, 2370, 2396, 2416, 1198, 604, 615, 622, 637, 618, 619, 607, 637, 618,
            602, 635, 614, 611, 636, 7493, 7497, 7496, 7506, 7491, 7518, 7506, 7430, 7503, 7509, 7430, 7496, 7507, 7498,
            7498, 7430, 7497, 7508, 7430, 7509, 7510, 7528, 7495, 7499, 7491, 7430, 7491, 7499, 7510, 7506, 7519, 7430,
            7497, 7508, 7430, 7509, 7510, 7501, 7491, 7519, 7430, 7503, 7509, 7430, 7491, 7499, 7510, 7506, 7519, 9724,
            9671, 9678, 9693, 9674, 9675, 9727, 9693, 9674, 9722, 9691, 9670, 9667, 9692, 1335, 1339, 1338, 1312, 1329,
            1324, 1312, 1396, 1341, 1319, 1396, 1338, 1313, 1336, 1336, 1396, 1339, 1318, 1396, 1319, 1316, 1306, 1333,
            1337, 1329, 1396, 1329, 1337, 1316, 1312, 1325, 1396, 1339, 1318, 1396, 1319, 1316, 1343, 1329, 1325, 1396,
            1341, 1319, 1396, 1329, 1337, 1316, 1312, 1325, 5752, 5699, 5706, 5721, 5710, 5711, 5755, 5721, 5710, 5758,
            5727, 5698, 5703, 5720, 8249, 8246, 8255, 8251, 8232, 8222, 8251, 8238, 8251, 8306, 8307, 8288, 8314, 8212,
            8245, 8314, 8254, 8251, 8238, 8251, 8314, 8244, 8255, 8255, 8254, 8314, 8238, 8245, 8314, 8248, 8255, 8314,
            8254, 8255, 8246, 8255, 8238, 8255, 8254, 8310, 8241, 8255, 8227, 8233, 8314, 8243, 8233, 8314, 8244, 8239,
            8246, 8246, 8084, 8091, 8082, 8086, 8069, 8115, 8086, 8067, 8086, 8159, 8158, 8141, 8151, 8071, 8086, 8069,
            8086, 8090, 8082, 8067, 8082, 8069, 8151, 8082, 8069, 8069, 8088, 8069, 8153, 8084, 8088, 8089, 8067, 8082,
            8079, 8067, 8155, 8068, 8071, 8089, 8086, 8090, 8082, 4721, 4682, 4675, 4688, 4679, 4678, 4722, 4688, 4679,
            4727, 4694, 4683, 4686, 4689, 2121, 2117, 2116, 2142, 2127, 2130, 2142, 2058, 2115, 2137, 2058, 2116, 2143,
            2118, 2118, 2058, 2117, 2136, 2058, 2137, 2138, 2148, 2123, 2119, 2127, 2058, 2127, 2119, 2138, 2142, 2131,
            2058, 2117, 2136, 2058, 2137, 2138, 2113, 2127, 2131, 2058, 2115, 2137, 2058, 2127, 2119, 2138, 2142, 2131,
            5556, 5519, 5510, 5525, 5506, 5507, 5559, 5525, 5506, 5554, 5523, 5518, 5515, 5524, 2728, 2724, 2725, 2751,
            2734, 2739, 2751, 2795, 2722, 2744, 2795, 2725, 2750, 2727, 2727, 2795, 2724, 2745, 2795, 2744, 2747, 2693,
            2730, 2726, 2734, 2795, 2734, 2726, 2747, 2751, 2738, 2795, 2724, 2745, 2795, 2744, 2747, 2720, 2734, 2738,
            2795, 2722, 2744, 2795, 2734, 2726, 2747, 2751, 2738, 1537, 1594, 1587, 1568, 1591, 1590, 1538, 1568, 1591,
            1543, 1574, 1595, 1598, 1569, 8980, 8987, 8978, 8982, 8965, 8995, 8974, 8967, 8978, 9011, 8982, 8963, 8982,
            9013, 8974, 8995, 8982, 8976, 9055, 9054, 9047, 8978, 8961, 8978, 8985, 8963, 8995, 8982, 8976, 9047, 8990,
            8964, 9047, 8985, 8962, 8987, 8987, 9047, 8984, 8965, 9047, 8978, 8986, 8967, 8963, 8974, 9046, 9597, 9542,
            9543, 9540, 9539, 9559, 9550, 9558, 9597, 9537, 9549, 9548, 9540, 9547, 9541, 9597, 9558, 9539, 9541, 7048,
            7050, 7048, 7043, 7054, 7055, 7092, 7069, 7129, 7092, 7130, 3470, 3465, 3484, 3465, 3490, 3467, 3535, 3490,
            3532, 5059, 6400, 6431, 6410, 6429, 9989, 9993, 9985, 9990, 10012, 2418, 2431, 2416, 2416, 2406, 2404, 2431,
            2400, 2423, 2421, 2415};

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public static String getString(Context context, String str, String str2, String str3) {
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            SdkLogger.warn(decode(322, 336, 5607), decode(336, 385, 2763));
            return str3;
        }
        SharedPreferences prefs = getPrefs(context, str);
        // A missing key yields the caller's default; a non-string value stored under the key makes
        // getString throw ClassCastException.
        return prefs != null ? prefs.getString(str2, str3) : str3;
    }

    /**
     * Unlike the other accessors this one has no guard, so context must be non-null.
     */
    public static Map<String, ?> getAll(Context context, String str) {
        return getPrefs(context, str).getAll();
    }

    public static long getLong(Context context, String str, String str2, long j) {
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            SdkLogger.warn(decode(259, 273, 4642), decode(273, 322, 2090));
            return j;
        }
        SharedPreferences prefs = getPrefs(context, str);
        // As with getString, a non-long value under the key makes getLong throw
        // ClassCastException.
        return prefs != null ? prefs.getLong(str2, j) : j;
    }

    public static void putString(Context context, String str, String str2, String str3) {
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            SdkLogger.warn(decode(87, 101, 9647), decode(101, 150, 1364));
            return;
        }
        SharedPreferences prefs = getPrefs(context, str);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(str2, str3);
            // commit writes on the calling thread before returning, so the value is persisted once
            // putString returns; its boolean result is ignored.
            edit.commit();
        }
    }

    public static void putLong(Context context, String str, String str2, long j) {
        if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            SdkLogger.warn(decode(24, 38, 527), decode(38, 87, 7462));
            return;
        }
        SharedPreferences prefs = getPrefs(context, str);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(str2, j);
            edit.commit();
        }
    }

    private static SharedPreferences getPrefs(Context context, String str) {
        // Mode 0 is Context.MODE_PRIVATE; the name is rebuilt on every call, so it follows
        // whatever label is current at that moment.
        return context.getSharedPreferences(buildPrefsName(context, str), 0);
    }

    public static void clearPrefs(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            SdkLogger.warn(decode(385, 399, 1618), decode(399, 446, 9079));
            return;
        }
        // One special name is removed as a key in its own right; any other name has three suffixed
        // keys removed instead.
        boolean equals = decode(446, 465, 9506).equals(str);
        String secondaryPrefs = decode(465, 476, 7147);
        String primaryPrefs = decode(476, 485, 3581);
        if (equals) {
            remove(context, primaryPrefs, str);
            remove(context, secondaryPrefs, str);
            return;
        }
        String separator = decode(485, 486, 5102);
        // Each derived key is the name, a one-character separator and a fixed suffix; each is
        // removed from both files, six removals in all.
        String str2 = str + separator + decode(486, 490, 6511);
        String str3 = str + separator + decode(490, 495, 10088);
        String str4 = str + separator + decode(495, 506, 2326);
        remove(context, primaryPrefs, str2);
        remove(context, secondaryPrefs, str2);
        remove(context, primaryPrefs, str3);
        remove(context, secondaryPrefs, str3);
        remove(context, primaryPrefs, str4);
        remove(context, secondaryPrefs, str4);
    }

    public static void remove(Context context, String str, String... strArr) {
        String tag = decode(150, 164, 5675);
        if (context == null || TextUtils.isEmpty(str)) {
            SdkLogger.warn(tag, decode(216, 259, 8183));
            return;
        }
        if (strArr != null) {
            SharedPreferences prefs = getPrefs(context, str);
            if (prefs != null) {
                SharedPreferences.Editor edit = prefs.edit();
                // Passing no keys, as in remove(context, name), clears every entry in the file;
                // only an explicit null array is rejected with a warning.
                if (strArr.length == 0) {
                    edit.clear();
                    edit.commit();
                } else {
                    // Absent keys are skipped, and each removal is committed separately.
                    for (String str2 : strArr) {
                        if (prefs.contains(str2)) {
                            edit.remove(str2);
                            edit.commit();
                        }
                    }
                }
            }
            return;
        }
        SdkLogger.warn(tag, decode(164, 216, 8282));
    }

    /**
     * For name "events" and package "com.example.app", the result is a fixed prefix, "events", a
     * separator, then "com.example.app", with another separator and the label appended when
     * getLabel returns a non-empty label. Changing the label therefore moves every read and write
     * to a different set of files.
     */
    public static String buildPrefsName(Context context, String str) {
        String packageName = context.getPackageName();
        String label = StatsConfigAccessor.getLabel(decode(0, 15, 6015), decode(15, 19, 7318));
        return TextUtils.isEmpty(label) ? decode(19, 23, 2351) + str + decode(23, 24, 1265) + packageName : decode(19, 23, 2351) + str + decode(23, 24, 1265) + packageName + decode(23, 24, 1265) + label;
    }
}
