package com.huawei.b.a.a.a.keyderive;

import android.os.Build;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The KeyDerivation class derives keys from input parameters.
 *
 */
public abstract class KeyDerivation {
    /**
     * Both decode and the TAG initializer below read this array, so it must stay declared before
     * TAG. Static fields initialize in textual order, and an array declared later would still be
     * null. Slices are [start, end) index pairs, so inserting values shifts every later slice.
     */
    private static short[] encoded = {1443, 1457, 1464, 1463, 1461, 1473, 1444, 1434, 1415, 1435, 1467, 1438, 1426, 1424,
            1440, 1467, 1458, 1473, 1478, 1477, 4843, 4857, 4848, 4863, 4861, 4745, 4844, 4818, 4815, 4819, 4851, 4822,
            4826, 4824, 4840, 4851, 4858, 4746, 2128, 2114, 2123, 2116, 2118, 2048, 2117, 2136, 2115, 2117, 2128, 2132,
            2121, 2127, 2126, 2048, 2074, 2048, 8827, 8817, 8827, 8828, 8813, 8805, 8744, 8830, 8813, 8826, 8827, 8801,
            8807, 8806, 8744, 8806, 8807, 8828, 8744, 8800, 8801, 8815, 8800, 8744, 8828, 8800, 8809, 8806, 8744, 8762,
            8766, 1866 };


    /**
     * The log tag
     */
    private static String TAG = decode(87, 88, 1835);

    /**
     * Derives a key from the given parameters.
     * @param pwd           the password
     * @param salt          the salt
     * @param iterations    num of iterations
     * @param keysize       the key size
     * @return              the derived key
     */
    public static byte[] deriveKey(char[] pwd, byte[] salt, int iterations, int keysize) {
        // Always uses the algorithm chosen for overApi26 == false, whatever the API level.
        return deriveKeyImpl(pwd, salt, iterations, keysize, false);
    }

    /**
     * Derives a key from the given parameters if possible (version >= 26), else returns an empty array
     * @param pwd           the password
     * @param salt          the salt
     * @param iterations    num of iterations
     * @param keysize       the key size
     * @return              the derived key
     */
    public static byte[] deriveKeyIfSupported(char[] pwd, byte[] salt, int iterations, int keysize) {
        byte[] nothing = new byte[0];
        // Below API 26 an empty array is returned without touching SecretKeyFactory, so callers
        // must check the length rather than expect null or an exception.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SdkLogger.error(TAG, decode(56, 87, 8712));
            return nothing;
        }
        return deriveKeyImpl(pwd, salt, iterations, keysize, true);
    }

    /**
     * Derives a key from the given parameters
     * @param pwd           the password
     * @param salt          the salt
     * @param iterations    num of iterations
     * @param keysize       the key size
     * @param overApi26     whether to use the algorithm for api >= 26
     * @return              the derived key, or an empty array on failure
     */
    private static byte[] deriveKeyImpl(char[] pwd, byte[] salt, int iterations, int keysize, boolean overApi26) {
        try {
            // PBEKeySpec rejects a null or empty salt, and a non-positive iteration count or key
            // size, with a runtime exception. The catch below does not cover it, so it reaches the
            // caller.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(pwd, salt, iterations, keysize);
            SecretKeyFactory keyFactory;
            if (overApi26) {
                keyFactory = SecretKeyFactory.getInstance(decode(0, 20, 1523));
            } else {
                keyFactory = SecretKeyFactory.getInstance(decode(20, 38, 4795));
            }
            // keysize is a bit count, as PBEKeySpec expects, not a byte count.
            Key pbeKey = keyFactory.generateSecret(pbeKeySpec);
            return pbeKey.getEncoded();

        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            SdkLogger.error(TAG, decode(38, 56, 2080) + e.getMessage());
        }

        return new byte[0];
    }

    // Decodes an XOR-masked string from the encoded array
    private static String decode(int start, int end, int key) {
        // end must not exceed encoded.length nor fall below start; e.g. decode(38, 56, k) yields
        // 18 characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
