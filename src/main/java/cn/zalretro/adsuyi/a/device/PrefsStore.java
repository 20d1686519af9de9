/*
 * Thin wrapper over Android SharedPreferences for string and long values, opened from the SDK's
 * application context on every call. A null prefName selects a default file; any other prefName is
 * appended to a fixed prefix, and both names are rebuilt from an XOR table. Every read and write
 * catches exceptions. A failed string read returns null and a failed long read returns 0, the same
 * as a missing key, so callers cannot tell failure from absence.
 */
package cn.zalretro.adsuyi.a.device;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalretro.adsuyi.ADSuyiSdk;

public class PrefsStore {

    private static volatile PrefsStore instance;
    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public void saveString(String key, String value) {
        saveStringInFile(null, key, value);
    }

    public void saveStringInFile(String prefName, String key, String value) {
        try {
            // apply() commits to memory at once and writes to disk asynchronously, so a following
            // getStringInFile already sees the value.
            getPrefs(prefName).edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        return getStringInFile(null, key);
    }

    public String getStringInFile(String prefName, String key) {
        try {
            // A missing key yields null, which DeviceIdProvider and OaidManager treat as "not
            // stored yet".
            return getPrefs(prefName).getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void saveLong(String key, long value) {
        saveLongInFile(null, key, value);
    }

    public void saveLongInFile(String prefName, String key, long value) {
        try {
            getPrefs(prefName).edit().putLong(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getLong(String key) {
        return getLongInFile(null, key);
    }

    public long getLongInFile(String prefName, String key) {
        try {
            // A missing key yields 0, so a stored 0 and an absent key look the same.
            return getPrefs(prefName).getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private SharedPreferences getPrefs(String prefName) {
        if (prefName == null) {
            // The context is looked up from ADSuyiSdk on each call; any exception here is caught
            // by the calling method.
            return ADSuyiSdk.getInstance().getContext().getSharedPreferences(decodeString(0, 21, 9501), Context.MODE_PRIVATE);
        }
        // The file is the decoded prefix followed by prefName, so each distinct prefName maps to
        // its own file, separate from the default one.
        return ADSuyiSdk.getInstance().getContext().getSharedPreferences(decodeString(21, 43, 9346) + prefName, Context.MODE_PRIVATE);
    }

    private static short[] encodedTable = {9598, 9587, 9523, 9596, 9593, 9584, 9586, 9599, 9588, 9585, 9592, 9577, 9586, 9581, 9523, 9596, 9593, 9582,
            9576, 9572, 9588, 9441, 9452, 9388, 9443, 9446, 9455, 9453, 9440, 9451, 9454, 9447, 9462, 9453, 9458, 9388, 9443, 9446, 9457, 9463, 9467, 9451,
            9388};

    /**
     * Same XOR scheme as the other classes, but with this class's own table.
     */
    private static String decodeString(int offset, int end, int phase) {
        char[] result = new char[end - offset];
        for (int i2 = 0; i2 < end - offset; i2++) {
            result[i2] = (char) ((short) phase ^ encodedTable[offset + i2]);
        }
        return new String(result);
    }
}
