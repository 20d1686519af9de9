/*
 * Keeps one MessageDigest for the whole class, created in the static initializer from an algorithm
 * name in the cipher table. It hashes byte arrays into lowercase hex. Callers are serialized by
 * locking the shared digest, because MessageDigest keeps state between update and digest. If
 * creation fails, an error is printed and digest stays null.
 */
package cn.zalretro.materialutil.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HexDigest 计算字节数组的消息摘要，并将得到的16进制字符串返回
 */
public class HexDigest {

    /**
     * Shared by all callers. digest() resets it, so each call starts clean as long as update and
     * digest run under the same lock.
     */
    protected static MessageDigest digest = null;
    private static short[] cipher = new short[]{5191, 5198, 5183,
            7482, 7475, 7490, 7473, 7454, 7451, 7442, 7458, 7427, 7454, 7451, 7511, 7450, 7442,
            7428, 7428, 7446, 7440, 7442, 7443, 7454, 7440, 7442, 7428, 7427, 20330, 17596,
            20065, 17478, -28590
    };

    static {
        try {
            digest = MessageDigest.getInstance(decrypt(0, 3, 5130));
        } catch (NoSuchAlgorithmException e) {
            System.err.println(decrypt(3, 33, 7543));
            e.printStackTrace();
        }
    }

    public static String digestHex(byte[] input) {
        // If the static initializer failed, digest is null and this synchronized block throws
        // NullPointerException.
        synchronized (digest) {
            digest.update(input);
            return toHex(digest.digest());
        }
    }

    private static String toHex(byte[] digest) {
        return toHexRange(digest, 0, digest.length);
    }

    private static String toHexRange(byte[] digest, int offset, int length) {
        // Each byte becomes exactly two characters, so the buffer is sized length * 2.
        StringBuffer buf = new StringBuffer(length * 2);

        int i = offset;
        int to = i + length;

        while (i < to) {

            // High nibble first: byte 0xA7 (-89) gives (0xA0 >> 4) = 10, which is 'a', then 7, so
            // "a7". Masking before the shift keeps the sign bits of negative bytes out of the
            // index.
            char a = HEX_CHARS[(digest[i] & 0xf0) >> 4];
            char b = HEX_CHARS[(digest[i] & 0xf)];

            buf.append(a);
            buf.append(b);

            i++;
        }

        String hash = buf.toString();
        return hash;
    }

    /**
     * Lowercase digit table indexed by a nibble value from 0 to 15.
     */
    protected static char[] HEX_CHARS = new char[]{'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
