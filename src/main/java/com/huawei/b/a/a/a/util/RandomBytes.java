/*
 * Fills a new array of the requested length from SecureRandom, logging and returning an empty
 * array if anything in that step throws.
 */
package com.huawei.b.a.a.a.util;

import java.security.SecureRandom;

public class RandomBytes {
    private static short[] encoded = {2090, 2088, 2083, 2088, 2111, 2092, 2105, 2088, 2157, 2110, 2088, 2094, 2104,
            2111, 2088, 2157, 2111, 2092, 2083, 2089, 2082, 2080, 2157, 2088, 2111, 2111, 2082, 2111, 8196, 8239, 8226,
            8243, 8248, 8241, 8245, 8212, 8245, 8232, 8237 };

    /**
     * A length of 0 gives an empty array without error, and a negative length makes the allocation
     * throw NegativeArraySizeException, which the catch below turns into an empty result.
     */
    public static byte[] generateRandomBytes(int length) {
        SecureRandom random;
        byte[] randomBytes;
        try {
            random = new SecureRandom();
            randomBytes = new byte[length];
            random.nextBytes(randomBytes);
            return randomBytes;
        } catch (Exception e) {
            SdkLogger.error(decode(28, 39, 8257), decode(0, 28 ,2125) + e.getMessage() );
            return  new byte[0];
        }
    }

    // Decodes an XOR-masked string from the encoded array
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each output character is the stored short XORed with the key and narrowed to char,
            // for the slice from start (inclusive) to end (exclusive).
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
