/*
 * Wraps one app-private SharedPreferences file. Setters write a string under a decoded key and
 * commit at once; getters read with an empty-string or true default.
 */
package com.velbeno.kuaishou.addfp.android.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

public final class PreferenceStore {
    private static short[] stringTable = {8385, 8409, 8393, 8396, 8397, 8437, 8389, 8415, 8414, 8398, 8396,
            8410, 2927, 2931, 2928, 2927, 540, 541, 528, 527, 4727, 4715, 4712, 4727, 6614, 6616, 6608, 6630,
            6613, 6613, 6630, 6602, 6615, 6630, 6621, 1677, 1667, 1675, 1725, 1678, 1678, 1725, 1681, 1676, 1725, 1670
            };
    /**
     * Both fields stay null if opening the preferences throws, and every method below dereferences
     * them without a check.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    // Decodes an XOR-obfuscated slice of the string table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (stringTable[start + i] ^ key);
        }
        return new String(chars);
    }
    public PreferenceStore(Context context) {
        try {
            this.prefs = context.getSharedPreferences(decodeString(0, 12, 8362), Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }

    public final void storeDeviceId(String id) {
        this.editor.putString(decodeString(12, 16, 2820), id);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        this.editor.commit();
    }

    public final boolean isEnabled() {
        // A missing key reads as true.
        return this.prefs.getBoolean(decodeString(16, 20, 612), true);
    }

    public final String getStoredId() {
        // A missing key reads as an empty string, never null.
        return this.prefs.getString(decodeString(20, 24, 4636), "");
    }

    public final void setStoredId(String id) {
        this.editor.putString(decodeString(24, 35, 6585), id);
        this.editor.commit();
    }

    public final String getStoredInfo() {
        return this.prefs.getString(decodeString(35, 46, 1762), "");
    }
}
