/*
 * Maps small integer codes to fixed strings, and at class load resolves one code for the process,
 * which it keeps in a singleton. The static block fills NAMES first, and then the singleton is
 * built. Its constructor reads a saved int preference. When that is 0, it falls back to a saved
 * string, splits it on a fixed separator and matches the second part against NAMES to recover a
 * code. The result is logged and exposed through getValue.
 */
package com.huawei.updatesdk.service.channel;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.base.storage.prefs.Preferences;
import com.huawei.b.a.a.a.util.SdkLogger;

import java.util.HashMap;
import java.util.Map;

public final class ChannelCodeMap {
    private static ChannelCodeMap INSTANCE;
    private static final Map<Integer, String> NAMES;
    /**
     * 0 means no code was found, and both lookups return 0 on a miss.
     */
    private int value = 0;

    private static short[] encodedChars = {1208, 1191, 1209, 4999, 5016, 4995, 7688, 7703, 7695, 6994, 6990, 6992, 12011, 12023, 12010, 5439, 5410, 5436, 3744, 3773, 3747, 3773, 3750, 2016, 2045, 2018, 3313, 3307, 3317, 11141, 11167, 11136, 5467, 5440, 5470, 8118, 8109, 8114, 715, 707, 731, 711, 760, 715, 732, 733, 711, 705, 704, 660, 8979, 8987, 8963, 8991, 8965, 8995, 8998, 8998, 9017, 8996, 8994, 8963, 8994, 9023, 9018, 5031, 6751, 6722, 6659, 6735, 6744, 6724, 6721, 6729, 6659, 6725, 6746, 6770, 6728, 6720, 6744, 6724, 6770, 6732, 6749, 6724, 6770, 6721, 6728, 6747, 6728, 6721, 2747, 2726, 2791, 2731, 2748, 2720, 2725, 2733, 2791, 2751, 2732, 2747, 2746, 2720, 2726, 2727, 2791, 2732, 2724, 2748, 2720};

    // XOR-decodes the slice [offset, len) of encodedChars
    private static String decode(int offset, int len, int xor) {
        // The char cast keeps the low 16 bits of each XOR result; for decode(0,3,k) the output has
        // 3 - 0 = 3 chars.
        char[] out = new char[len - offset];
        for (int i = 0; i < len - offset; i++) {
            out[i] = (char) (encodedChars[offset + i] ^ xor);
        }
        return new String(out);
    }

    static {
        NAMES = new HashMap();
        NAMES.put(Integer.valueOf(1), decode(0,3,1161));
        NAMES.put(Integer.valueOf(2), decode(3,6,5046));
        NAMES.put(Integer.valueOf(3), decode(6,9,7737));
        String sharedValue = decode(9,12,7008);
        NAMES.put(Integer.valueOf(4), sharedValue);
        // Codes 4 and 5 share one string, so the reverse lookup in resolveFromSaved can yield only
        // one of them, whichever the map iterates first.
        NAMES.put(Integer.valueOf(5), sharedValue);
        NAMES.put(Integer.valueOf(6), decode(12,15,11993));
        NAMES.put(Integer.valueOf(7), decode(15,18,5388));
        String eightValue = decode(18,23,3731);
        NAMES.put(Integer.valueOf(8), eightValue);
        // This second put for key 8 replaces the value stored just above, so NAMES holds only the
        // 3-char string for 8; the earlier 5-char string survives only as the literal check in
        // resolveFromSaved.
        NAMES.put(Integer.valueOf(8), decode(23,26,2003));
        NAMES.put(Integer.valueOf(9), decode(26,29,3269));
        NAMES.put(Integer.valueOf(10), decode(29,32,11185));
        NAMES.put(Integer.valueOf(11), decode(32,35,5486));
        NAMES.put(Integer.valueOf(12), decode(35,38,8067));
    }

    // created only after NAMES is filled, since the constructor looks values up in it
    static {
        INSTANCE = new ChannelCodeMap();
    }

    private ChannelCodeMap() {
        this.value = readSavedCode();
        // Only a stored 0, which is also the default when nothing is saved, triggers the string
        // fallback; any nonzero saved code wins.
        if (this.value == 0) {
            this.value = resolveFromSaved();
        }
        SdkLogger.log(decode(50,65,9046), decode(38,50,686) + this.value);
    }

    public static ChannelCodeMap getInstance() {
        return INSTANCE;
    }

    private String extractValue(String content) {
        if (!TextUtils.isEmpty(content)) {
            String[] keyValu = content.split(decode(65,66,5112));
            // Exactly two parts are required: input with no separator, or with more than one,
            // yields "", which resolveFromSaved treats as no match.
            if (keyValu.length == 2) {
                return keyValu[1];
            }
        }
        return "";
    }

    private int readSavedCode() {
        return Preferences.getInt(decode(66,92,6701), 0);
    }

    private int resolveFromSaved() {
        String savedValue = extractValue(Preferences.getString(decode(92,113,2761), ""));
        if (!TextUtils.isEmpty(savedValue)) {
            // Checked before the loop because this 5-char string was overwritten in NAMES and
            // would otherwise never map to 8.
            if (savedValue.equals(decode(18,23,3731))) {
                return 8;
            }
            // Linear scan over the values; the first equal entry decides the code.
            for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
                if (savedValue.equals(entry.getValue())) {
                    return ((Integer) entry.getKey()).intValue();
                }
            }
        }
        return 0;
    }

    public int getValue() {
        return this.value;
    }
}
