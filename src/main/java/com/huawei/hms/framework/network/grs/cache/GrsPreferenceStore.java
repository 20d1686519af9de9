/*
 * Wraps a PLSharedPreferences file whose name joins a decoded prefix with the app's package name,
 * and gives string get, put, remove, clear and getAll access to it. Building it with a Context
 * also checks the app's versionCode against the version kept in the file. When they differ, it
 * wipes the file, so entries written under an older versionCode are dropped the first time the
 * store is built after an update.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;

import java.util.Map;

public class GrsPreferenceStore {
    private static short[] ENCODED_CHARS = {2634, 2632, 2649, 2573, 2653, 2630, 2634, 2627, 2636, 2624, 2632, 2573, 2635, 2655,
            2626, 2624, 2573, 2638, 2626, 2627, 2649, 2632, 2645, 2649, 2573, 2628, 2654, 2646, 2568, 2654, 2640, 2168,
            2147, 2154, 2169, 2158, 2132, 2171, 2169, 2158, 2132, 2156, 2169, 2168, 2132, 2152, 2148, 2149, 2157, 2132,
            9392, 9379, 9396, 9397, 9391, 9385, 9384, 4151, 4134, 4134, 4214, 4128, 4147, 4132, 4133, 4159, 4153, 4152,
            4214, 4149, 4158, 4151, 4152, 4145, 4147, 4146, 4215, 4214, 4153, 4154, 4146, 4214, 4128, 4147, 4132, 4133,
            4159, 4153, 4152, 4141, 4211, 4133, 4139, 4214, 4151, 4152, 4146, 4214, 4152, 4147, 4129, 4214, 4128, 4147,
            4132, 4133, 4159, 4153, 4152, 4141, 4211, 4133, 4139, 102, 100, 117, 33, 96, 113, 113, 33, 119, 100, 115,
            114, 104, 110, 111, 33, 103, 96, 104, 109, 100, 101, 33, 96, 111, 101, 33, 98, 96, 117, 98, 105, 33, 79, 96,
            108, 100, 79, 110, 117, 71, 110, 116, 111, 101, 68, 121, 98, 100, 113, 117, 104, 110, 111, 8407, 8388, 3964};
    private static String TAG = decodeString(169, 170, 3871);
    /**
     * Null until the Context constructor sets it; every accessor goes through it.
     */
    private PLSharedPreferences plSharedPreferences = null;

    // XOR-decodes the slice [start, end) of ENCODED_CHARS with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Leaves the preferences unset; the accessors below need an instance built with the Context
     * constructor.
     */
    public GrsPreferenceStore() {
    }

    public GrsPreferenceStore(Context context) {
        String packageName = context.getPackageName();
        Logger.d(TAG, decodeString(0, 31, 2605), packageName);
        this.plSharedPreferences = new PLSharedPreferences(context, decodeString(31, 50, 2059) + packageName);
        checkVersion(context);
    }

    private void checkVersion(Context context) {
        String str;
        try {
            // versionCode is turned into its decimal string so it can be compared with the stored
            // string.
            str = Long.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode);
        } catch (PackageManager.NameNotFoundException e6) {
            String str2 = TAG;
            // Without package info the version check is skipped and the file is kept as it is.
            Logger.w(str2, decodeString(113, 167, 1));
            return;
        }
        String string = getString(decodeString(50, 57, 9414), "");
        // An absent stored version reads as "", which no Long.toString result equals, so the first
        // run also clears the file.
        if (!str.equals(string)) {
            Logger.i(TAG, decodeString(57, 113, 4182), string, str);
            // The clear runs before the new version is written, so the version entry survives the
            // wipe.
            clear();
            putString(decodeString(50, 57, 9414), str);
        }
    }

    public String getStoredVersion() {
        // Returns "" when nothing is stored under that key.
        return getString(decodeString(167, 169, 8372), "");
    }

    public String getString(String str, String str2) {
        return this.plSharedPreferences.getString(str, str2);
    }

    public void remove(String str) {
        this.plSharedPreferences.remove(str);
    }

    public void clear() {
        this.plSharedPreferences.clear();
    }

    public void putString(String str, String str2) {
        this.plSharedPreferences.putString(str, str2);
    }

    public Map<String, ?> getAll() {
        return this.plSharedPreferences.getAll();
    }
}
