/*
 * Gives a debug tag that stays empty unless the constant debugEnabled is true.
 */
package com.huawei.hms.stats;

public class StatsDebug {
    private static short[] encodedStrings = {6131, 6074, 6075, 6056};

    // XOR-decodes the slice [i, i2) of encodedStrings with key i3
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * A final constant set to false, so getDebugTag returns "" as the code stands.
     */
    public final static Boolean debugEnabled = false;

    public static String getDebugTag() {
        if(debugEnabled) {
            return decode(0, 4, 6110);
        } else {
            return "";
        }
    }
}
