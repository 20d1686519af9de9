package cn.zalretro.adsuyi.device;

import java.security.SecureRandom;

/**
 * 随机 ID 生成。
 */
public class RandomIdUtil {

    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length 个小写字母与数字组成的随机串
     */
    public static String randomId(int length) {
        char[] id = new char[length];
        for (int i = 0; i < length; i++) {
            id[i] = CHARS[RANDOM.nextInt(CHARS.length)];
        }
        return new String(id);
    }
}
