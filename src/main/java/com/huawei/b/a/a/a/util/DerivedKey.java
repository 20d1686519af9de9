package com.huawei.b.a.a.a.util;

import android.os.Build;

/**
 * The DerivedKey is used to derive a mixed key.
 *
 */
public class DerivedKey {

    /**
     * Must stay above TAG, which calls decode while the class initializes.
     */
    private static short[] encoded = {5888, 5895, 5888, 5917, 5947, 5894, 5894, 5917, 5922, 5900, 5904, 5971, 5961, 5914,
            5889, 5896, 5976, 146, 149, 146, 143, 169, 148, 148, 143, 176, 158, 130, 193, 219, 136, 147, 154, 201, 206,
            205, 3700 };


    /**
     * The log tag
     */
    private static String TAG = decode(36,37, 3600);

    /**
     * The derived key
     */
    private byte[] key = null;

    /**
     * Private so that instances come only from create, which always runs init before returning.
     */
    private DerivedKey() {
    }

    /**
     * The interface to initialize the DerivedKey with a salt given as Hex String.
     *
     * @param k1 first key part
     * @param k2 second key part
     * @param k3 third key part
     * @param salt salt value
     * @return the DerivedKey instance
     */
    public static DerivedKey create(String k1, String k2, String k3, String salt) {
        DerivedKey dk = new DerivedKey();
        // Fewer than 32 hex characters leave the salt under 16 bytes, and deriveMixedKey then
        // throws IllegalArgumentException out of create.
        dk.initFromHex(k1, k2, k3, salt);
        return dk;
    }

    /**
     * The interface to initialize the DerivedKey with a salt given as Byte Array.
     *
     * @param k1 first key part
     * @param k2 second key part
     * @param k3 third key part
     * @param salt salt value
     * @return the DerivedKey instance
     */
    public static DerivedKey create(String k1, String k2, String k3, byte[] salt) {
        DerivedKey dk = new DerivedKey();
        dk.init(k1, k2, k3, salt);
        return dk;
    }

    /**
     * initFromHex: initialize the DerivedKey with a salt in Hex String format
     *
     * @param k1 first key part
     * @param k2 second key part
     * @param k3 third key part
     * @param salt salt value
     */
    private void initFromHex(String k1, String k2, String k3, String salt) {
        byte[] salt2 = HexUtil.fromHex(salt);
        init(k1, k2, k3, salt2);
    }

    /**
     * The interface to get the DerivedKey
     *
     * @return a copy of the actual key
     */
    public byte[] getKey() {
        // Returns a clone so callers cannot alter the stored key. The array is empty when
        // derivation failed.
        return key.clone();
    }

    /**
     * Initialize the DerivedKey
     *
     * @param k1 first key part
     * @param k2 second key part
     * @param k3 third key part
     * @param salt salt value
     */
    private void init(String k1, String k2, String k3, byte[] salt) {
        // The level tested here is passed on as isO. The O-and-later path tests the level again in
        // KeyDerivation and yields an empty key on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SdkLogger.info(TAG, decode(0,17, 5993));
            this.key = MixedKeyDeriver.deriveMixedKey(k1, k2, k3, salt, false);
        } else {
            SdkLogger.info(TAG, decode(17,36, 251));
            this.key = MixedKeyDeriver.deriveMixedKey(k1, k2, k3, salt, true);
        }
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
