/*
 * Offers current-time helpers: a formatted timestamp string built with a pattern decoded at class
 * load, plus epoch time in seconds and milliseconds.
 */
package cn.zalretro.adsuyi.device;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    // 字符串加密相关静态字段（须先于formatter初始化）
    private static short[] encodedChars = {1338, 1338, 1338, 1338, 1390, 1294, 1294, 1390, 1319, 1319};

    private static final SimpleDateFormat formatter = new SimpleDateFormat(decode(0, 10, 1347));

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and is not thread-safe when
     * shared.
     */
    public synchronized static String formatNow() {
        return formatter.format(new Date());
    }

    public static long currentTimeSeconds() {
        // Integer division truncates; for example, 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // 字符串解密方法
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
