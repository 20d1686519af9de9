/*
 * Debug logging helper whose switch, isEnabled, always returns false, so debug never reaches
 * Log.d.
 */
package cn.zalretro.materialutil.util;

import android.util.Log;

public class Logger {

    public static boolean isEnabled() {
        return false;
    }

    public static void debug(String message) {
        if (isEnabled()) {
            Log.d(decrypt(0, 11, 1012), message);
        }
    }

    private static short[] cipher = new short[]{953, 917, 896,
            913, 902, 925, 917, 920, 952, 923, 915
    };

    /**
     * Builds the tag string from cipher entries start to size - 1, each XOR key.
     */
    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
