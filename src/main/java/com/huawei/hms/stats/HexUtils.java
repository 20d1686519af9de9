/*
 * Converts between byte arrays and hex strings, and produces random bytes from SecureRandom,
 * either raw or already hex-encoded. toHex writes lowercase digits from HEX_DIGITS. fromHex
 * upper-cases its input and maps each character through a 16-character string decoded from the
 * masked table. Neither direction throws on empty input: toHex logs a warning and returns "", and
 * fromHex returns an empty array.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Locale;

public abstract class HexUtils {
    private static short[] encodedChars = {5923, 5922, 5921, 5920, 5927, 5926, 5925, 5924, 5931, 5930, 5970, 5969, 5968, 5975, 5974, 5973, 2440, 2469, 2488, 2453, 2484, 2473, 2476, 8839, 8860, 8849, 8832, 8868, 8855, 8855, 8836, 8860, 8901, 8844, 8854, 8901, 8832, 8840, 8853, 8849, 8860};
    /**
     * Indexed by nibble value 0 to 15, so toHex output is always lowercase.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // Decodes the XOR-masked slice [start, end) of the table.
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];

        for(int index = 0; index < end - start; ++index) {
            chars[index] = (char)(encodedChars[start + index] ^ mask);
        }

        return new String(chars);
    }

    private static byte charToNibble(char c) {
        // The nibble is the character's position in the decoded 16-character string.
        return (byte)decode(0, 16, 5907).indexOf(c);
    }

    /**
     * Each random byte becomes two characters, so randomHex(8) returns 16 characters. A length of
     * 0 falls into toHex's empty branch and returns "".
     */
    static String randomHex(int length) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return toHex(bytes);
    }

    static String toHex(byte[] bytes) {
        if (bytes != null && 0 != bytes.length) {
            StringBuilder builder = new StringBuilder(2 * bytes.length);
            byte[] source = bytes;
            int count = bytes.length;

            for(int index = 0; index < count; ++index) {
                byte value = source[index];
                // Masking with 240 before shifting stops a negative byte from sign-extending. For
                // 0xAB (-85 as a byte), the high nibble is 0xA0 >> 4 = 10, giving 'a', and the low
                // nibble is 0xB = 11, giving 'b'.
                builder.append(HEX_DIGITS[(value & 240) >> 4]);
                builder.append(HEX_DIGITS[value & 15]);
            }

            return builder.toString();
        } else {
            SdkLogger.warn(decode(16, 23, 2496), decode(23, 41, 8933));
            return "";
        }
    }

    static byte[] randomBytes() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    static byte[] fromHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        } else {
            String upper = hex.toUpperCase(Locale.ENGLISH);
            // Two characters make one byte, so an odd trailing character is ignored: a
            // three-character input gives one byte.
            int length = upper.length() / 2;
            char[] chars = upper.toCharArray();
            byte[] result = new byte[length];

            for(int index = 0; index < length; ++index) {
                byte high = charToNibble(chars[index * 2]);
                byte value = (byte)(high << 4 | charToNibble(chars[index * 2 + 1]));
                result[index] = value;
            }

            return result;
        }
    }
}
