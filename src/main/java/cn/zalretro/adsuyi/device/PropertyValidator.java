/*
 * Reads one system property through PropertyUtil with a decoded default. It reports valid unless
 * the value equals a decoded check string. When the property is unset, the default is compared
 * instead.
 */
package cn.zalretro.adsuyi.device;

import zalverio.library.info.PropertyUtil;

/**
 * 属性校验工具
 */
public class PropertyValidator {


    public static boolean isPropertyValid() {
        String value = PropertyUtil.get(decode(0, 23, 2666), decode(23, 24, 1039));
        String check = decode(24, 25, 3177);
        return !(check.equals(value));
    }

    // 字符串加密相关静态字段
    private static short[] encodedChars = {2584, 2565, 2628, 2567, 2563, 2591, 2563, 2628, 2584, 2575, 2585, 2590, 2584, 2563, 2569, 2590, 2613, 2563, 2567, 2575, 2563, 2613, 2586, 1087, 3160};

    // 字符串解密方法
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
