package com.huawei.b.a.a.a.util;

import com.huawei.b.a.a.a.keyderive.KeyDerivation;

/**
 * The MixedKeyDeriver is used to derive a mixed key.
 *
 */
public class MixedKeyDeriver {
    /**
     * Must stay declared above TAG, whose initializer calls decode while the class initializes.
     */
    private static short[] encoded = {5294, 5299, 5307, 5284, 5305, 5311, 5273, 5284, 5284, 5311, 5248, 5294, 5298, 5361,
            5355, 5304, 5283, 5290, 5370, 8359, 8378, 8370, 8365, 8368, 8374, 8336, 8365, 8365, 8374, 8329, 8359, 8379,
            8440, 8418, 8369, 8362, 8355, 8432, 8439, 8436, 1320, 1318, 1338, 1379, 1327, 1318, 1325, 1316, 1335, 1323,
            1379, 1326, 1334, 1328, 1335, 1379, 1313, 1318, 1379, 1326, 1324, 1329, 1318, 1379, 1335, 1323, 1314, 1325,
            1379, 1394, 1393, 1403, 1313, 1322, 1335, 1389, 4460 };


    /**
     * The log tag
     */
    private static String TAG = decode(76,77, 4365);

    /**
     * Derives a Mixed key from the given parameters.
     *
     * @param k1    the first key part, hex encoded
     * @param k2    the second key part, hex encoded
     * @param k3    the third key part, hex encoded
     * @param salt  the salt
     * @param isO   whether to use the derivation for android version >= 8.0
     * @return      the mixed key
     */
    public static byte[] deriveMixedKey(String k1, String k2, String k3, byte[] salt, boolean isO) {
        return deriveMixedKey(k1, k2, k3, salt, 16, isO);
    }

    /**
     * Derives a Mixed key from the given parameters.
     *
     * @param k1    the first key part, hex encoded
     * @param k2    the second key part, hex encoded
     * @param k3    the third key part, hex encoded
     * @param salt  the salt
     * @param length the length of the final key in bytes
     * @param isO   whether to use the derivation for android version >= 8.0
     * @return      the mixed key
     */
    public static byte[] deriveMixedKey(String k1, String k2, String k3, byte[] salt, int length,boolean isO) {
        byte[] key1 = HexUtil.fromHex(k1);
        byte[] key2 = HexUtil.fromHex(k2);
        byte[] key3 = HexUtil.fromHex(k3);

        // Only the first len bytes of each part are used, so extra bytes in a longer part are
        // ignored.
        int len = minOfThree(key1.length, key2.length, key3.length);

        // Both the shortest key part and the salt need at least 16 bytes, i.e. 32 hex characters
        // for a hex part. A null salt throws NullPointerException, since & evaluates both checks.
        if (!isValidKeyInput(len, salt)) {
            throw new IllegalArgumentException(decode(40, 76, 1347));
        }

        // XOR the three key parts into the password
        char[] pwd = new char[len];
        for (int i = 0; i < len; i++) {
            // Bytes are sign-extended before the cast, so 0x80 ^ 0x00 ^ 0x00 becomes char 0xFF80,
            // not 0x0080; changing this changes every derived key.
            pwd[i] = (char) (key1[i] ^ key2[i] ^ key3[i]);
        }

        if (!isO) {
            SdkLogger.info(TAG, decode(0, 19, 5323));
            // length is in bytes and PBEKeySpec takes bits, so the default 16 gives 128. The
            // iteration count shapes the output, so altering 10000 makes earlier keys
            // unreproducible.
            return KeyDerivation.deriveKey(pwd, salt, 10000, 8 * length);
        } else {
            SdkLogger.info(TAG, decode(19, 40, 8386));
            return KeyDerivation.deriveKeyIfSupported(pwd, salt, 10000, 8 * length);
        }
    }
    private static boolean isValidKeyInput(int keyLength, byte[] salt) {
        return isValidKeyLength(keyLength) & hasValidLength(salt);
    }

    private static boolean hasValidLength(byte[] input) {
        return input.length >= 16;
    }

    private static boolean isValidKeyLength(int length) {
        return length >= 16;
    }

    // Decodes an XOR-masked string from the encoded array
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    private static int minOfThree(int a, int b, int c) {
        int min = a;
        if (b < min) {
            min = b;
        }

        if (c < min) {
            min = c;
        }
        return min;
    }
}
