package com.huawei.b.a.a.a.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtil {
    private static short[] encoded = {6377, 6305, 7348, 7349, 7335, 7372, 7385, 2331, 2326, 2315, 2387, 2304, 2311, 2305,
            2330, 2333, 2324, 2387, 2369, 2387, 2321, 2314, 2311, 2326, 2387, 2322, 2305, 2305, 2322, 2314, 2387, 2326,
            2315, 2320, 2326, 2307, 2311, 2330, 2332, 2333, 2387, 2377, 2387, 3778, 3823, 3826, 3807, 3838, 3811, 3814 };


    /**
     * toHex:
     *
     * @param input byte[] pointer
     * @return the formatted string, empty if input is null or empty
     */
    public static String toHex(byte[] input) {
        // Output is lowercase, two characters per byte.
        if (input == null || input.length == 0) {
            return "";
        }
        StringBuilder output = new StringBuilder();
        String temp;
        for (int i = 0; i < input.length; i++) {
            // Masking with 0xFF maps negative bytes into 0..255, so -1 becomes "ff" rather than a
            // sign-extended value.
            temp = Integer.toHexString(input[i] & 0xFF);
            // Values below 16 give a single digit; the leading '0' keeps every byte at two
            // characters.
            if (temp.length() == 1) {
                output.append('0');
            }
            output.append(temp);
        }
        return output.toString();
    }

    /**
     * fromHex: the definition is to convert two hexadecimal numeric characters into one bytes
     * stored in byte[] buffer.
     *
     * @param input input hexadecimal numeric characters buffer
     * @return The converted byte[] buffer
     */
    public static byte[] fromHex(String input) {
        String prefix = decode(0, 2, 6361);
        String CHARSET_NAME = decode(2, 7, 7393);
        if (TextUtils.isEmpty(input)) {
            return new byte[0];
        }

        // A fixed locale keeps letter digits uppercased the same way on every device locale.
        String tempstr = input.toUpperCase(Locale.ENGLISH);
        int len = tempstr.length();
        // len / 2 rounds down, so an odd-length input drops its last character.
        byte[] output = new byte[len / 2];
        try {
            byte[] buf = tempstr.getBytes(CHARSET_NAME);

            byte[] temp = new byte[1];
            for (int i = 0; i < len / 2; i++) {
                temp[0] = buf[i * 2];

                // high nibble from the first character, low nibble from the second
                byte first = (byte) (Byte.decode(prefix + new String(temp, CHARSET_NAME)) << 4);

                temp[0] = buf[i * 2 + 1];
                byte second = Byte.decode(prefix + new String(temp, CHARSET_NAME));
                output[i] = (byte) (first ^ second);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            SdkLogger.error(decode(43, 50 , 3722), decode(7, 43, 2419) + e.getMessage() );
        }
        return output;
    }

    // Decodes an XOR-masked string from the encoded array
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
