/*
 * Produces a lowercase hexadecimal digest of a string. The string is encoded with a charset named
 * in the cipher table, hashed with a MessageDigest algorithm also named there, and each byte is
 * written as two hex digits. A missing algorithm or charset is printed and yields an empty string.
 */
package cn.zalretro.materialutil.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要工具
 */
public class HashUtils {

    private static short[] cipher = new short[]{1590, 1581, 1572,
            1608, 1623, 1616, 1619, 4178, 4179, 4161, 4138, 4159, 3272};
    /**
     * 计算字符串的摘要
     *
     * @param key 被处理字符串（str）
     * @return 摘要的16进制字符串
     */
    public static String hash(String key) {
        try {
            // 创建一个提供信息摘要算法的对象
            MessageDigest md = MessageDigest.getInstance(decrypt(0, 7, 1637));

            // 计算后获得字节数组
            byte[] bytes = md.digest(key.getBytes(decrypt(7, 12, 4103)));

            // 把数组每一字节换成16进制连成字符串
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An empty result tells the caller the digest could not be computed.
        return "";
    }

    /**
     * 将字节数组返回为16进制数
     *
     * @param bytes 被转数组（str[]）
     * @return 16进制数（str）
     */
    private static String toHexString(byte[] bytes) {

        StringBuffer hexString = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xFF maps a negative byte into 0..255, so byte -1 gives "ff" rather
            // than "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);

            // Values below 16 give one digit, for example 10 gives "a". A one-character padding
            // string from the cipher table is prepended, keeping every byte two characters wide.
            if (hex.length() == 1) {
                hexString.append(decrypt(12, 13, 3320));
            }

            hexString.append(hex);

        }

        return hexString.toString();

    }

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
