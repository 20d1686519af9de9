/*
 * Validation helpers for event names, values and parameter maps. Each returns a boolean or a
 * fallback value and logs a decoded warning, usually naming the checked field. validateOrDefault
 * chains an emptiness check with matchesPattern. isValidName delegates to isLengthWithin with a
 * cap of 256 chars. isValidMap rejects three kinds of map: empty ones, single-entry ones holding
 * only one of two decoded keys, and ones over the size limits.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 作用：验证格式。<br>
 */
public class StatsValidator {
    /**
     * Tags and messages come from XORing slices of this table with the key given to each decode
     * call.
     */
    private static short[] encoded = {2742, 2749, 2736, 2742, 2750, 2694, 2721, 2727, 2693, 2740, 2727, 2740, 2744, 2736,
            2721, 2736, 2727, 2813, 2812, 2805, 2693, 2740, 2727, 2740, 2744, 2736, 2721, 2736, 2727, 2805, 2723, 2736,
            2727, 2748, 2739, 2748, 2742, 2740, 2721, 2748, 2746, 2747, 2805, 2739, 2740, 2748, 2745, 2720, 2727, 2736,
            2804, 2805, 2693, 2740, 2727, 2740, 2744, 2736, 2721, 2736, 2727, 2799, 1277, 1272, 1254, 1222, 1265, 1278,
            2966, 2949, 2966, 2973, 2951, 3002, 2967, 6036, 6033, 6031, 6063, 6040, 6039, 3491, 3496, 3493, 3491, 3499,
            3475, 3508, 3506, 3497, 3502, 3495, 3560, 3561, 3552, 3472, 3489, 3506, 3489, 3501, 3493, 3508, 3493, 3506,
            3552, 3497, 3507, 3552, 3493, 3501, 3504, 3508, 3513, 3552, 3578, 3552, 3490, 3497, 3492, 3490, 3498, 3474,
            3509, 3507, 3496, 3503, 3494, 3561, 3560, 3553, 3463, 3488, 3496, 3501, 3508, 3507, 3492, 3553, 3502, 3495,
            3553, 3505, 3488, 3507, 3488, 3500, 3492, 3509, 3492, 3507, 3553, 3501, 3492, 3503, 3494, 3509, 3497, 3553,
            3490, 3497, 3492, 3490, 3498, 3552, 3553, 3473, 3488, 3507, 3488, 3500, 3492, 3509, 3492, 3507, 3579, 4820,
            4817, 4815, 4847, 4824, 4823, 316, 311, 314, 316, 308, 268, 299, 301, 310, 305, 312, 375, 374, 383, 271,
            318, 301, 318, 306, 314, 299, 314, 301, 383, 310, 300, 383, 305, 298, 307, 307, 382, 383, 271, 318, 301,
            318, 306, 314, 299, 314, 301, 357, 1829, 1838, 1827, 1829, 1837, 1813, 1842, 1844, 1839, 1832, 1825, 1902,
            1903, 1894, 1814, 1831, 1844, 1831, 1835, 1827, 1842, 1827, 1844, 1894, 1840, 1827, 1844, 1839, 1824, 1839,
            1829, 1831, 1842, 1839, 1833, 1832, 1894, 1824, 1831, 1839, 1834, 1843, 1844, 1827, 1895, 1894, 1814, 1831,
            1844, 1831, 1835, 1827, 1842, 1827, 1844, 1916, 8369, 8372, 8362, 8330, 8381, 8370, 1857, 1869, 1868, 1873,
            1878, 1859, 1868, 1878, 1873, 9513, 9493, 9497, 9496, 9477, 9474, 9495, 9496, 9474, 9477, 2739, 2744, 2741,
            2739, 2747, 2717, 2737, 2720, 2808, 2809, 2800, 2724, 2744, 2741, 2800, 2747, 2741, 2729, 2800, 2739, 2737,
            2750, 2807, 2724, 2800, 2738, 2741, 2800, 2739, 2751, 2750, 2723, 2724, 2737, 2750, 2724, 2723, 2800, 2751,
            2722, 2800, 2703, 2739, 2751, 2750, 2723, 2724, 2737, 2750, 2724, 2723, 8160, 8171, 8166, 8160, 8168, 8142,
            8162, 8179, 8099, 8142, 8162, 8179, 8099, 8167, 8162, 8183, 8162, 8099, 8170, 8176, 8099, 8183, 8172, 8172,
            8099, 8161, 8170, 8164, 8098, 8099, 8176, 8170, 8185, 8166, 8121, 8099, 3471, 3523, 3530, 3521, 3528, 3547,
            3527, 3477, 3471, 5077, 5076, 5119, 5068, 5087, 5076, 5070, 5010, 5011, 5018, 5079, 5083, 5066, 5100, 5083,
            5078, 5071, 5087, 5018, 5074, 5083, 5065, 5018, 5076, 5077, 5070, 5018, 5086, 5083, 5070, 5083, 5012, 5065,
            5077, 5014, 5102, 5074, 5087, 5018, 5086, 5083, 5070, 5083, 5018, 5069, 5075, 5078, 5078, 5018, 5080, 5087,
            5018, 5087, 5079, 5066, 5070, 5059};

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 替换不符合条件的字符串
     *
     * @param key      名称
     * @param value    值
     * @param pattern  正则表达式
     * @param replacer 替换字符串
     * @return 符合要求的字符串为value，否则为replacer
     */
    public static String validateOrDefault(String key, String value, String pattern, String replacer) {
        // An empty value returns the replacer without compiling the pattern. A non-empty value
        // that fails the pattern also returns the replacer.
        if (TextUtils.isEmpty(value)) {
            String tag = decode(62, 68, 1173);
            String msg = decode(0, 62, 2773) + key;
            SdkLogger.warn(tag, msg);
            return replacer;
        }
        if (matchesPattern(key, value, pattern)) {
            return value;
        }
        return replacer;
    }

    /**
     * 检测名称长度（最大256）。
     *
     * @param value 需要检测的value
     * @return 如果长度校验通过，则返回{@code true}，否则返回{@code false}
     */
    public static boolean isValidName(String value) {
        // False means the check failed: the name is empty or longer than 256 chars. Exactly 256
        // passes.
        String tag = decode(68, 75, 3059);
        return isLengthWithin(tag, value, 256);
    }

    /**
     * 检测字符串长度是否在规定范围内。
     *
     * @param type     需要检测的名称
     * @param value    需要检测的value
     * @param maxChars value的最大长度
     * @return 如果符合要求，则返回{@code true}，否则返回{@code false}
     */
    public static boolean isLengthWithin(String type, String value, int maxChars) {
        String tag = decode(75, 81, 6140);
        if (TextUtils.isEmpty(value)) {
            SdkLogger.warn(tag, decode(81, 116, 3520) + type);
            return false;
        }
        // Length is counted in UTF-16 units; with maxChars 256, a 257-char value fails and a
        // 256-char value passes.
        if (!(value.length() <= maxChars)) {
            SdkLogger.warn(tag, decode(116, 175, 3521) + type);
            return false;
        }
        return true;
    }

    /**
     * 校验传入的字符串是否符合特殊字符的限制。
     *
     * @param type      类型名称
     * @param value     value
     * @param regularExpression 表达式
     * @return 如果符合要求，则返回{@code true}，否则返回{@code false}
     */
    public static boolean matchesPattern(String type, String value, String regularExpression) {
        String tag = decode(175, 181, 4796);
        if (TextUtils.isEmpty(value)) {
            SdkLogger.warn(tag, decode(181, 224, 351) + type);
            return false;
        }

        // The pattern is compiled on every call. matches() needs the whole value to fit, so
        // "[a-z]+" rejects "ab1". A malformed expression throws PatternSyntaxException, which is
        // not caught here.
        Matcher matcher = Pattern.compile(regularExpression).matcher(value);
        if (matcher.matches()) {
            return true;
        } else {
            SdkLogger.warn(tag, decode(224, 280, 1862) + type);
            return false;
        }
    }

    /**
     * 校验传入的map数据是否符合要求
     *
     * @param map 需要校验的map数据
     * @return 如果符合要求，则返回{@code true}，否则返回{@code false}
     */

    public static boolean isValidMap(Map<String, String> map) {
        String errorMsg;
        String tag = decode(280, 286, 8409);
        // The branches are checked in order, and only the first failing rule sets the message. A
        // one-entry map is rejected when it holds either decoded key, because the lookup cannot
        // find any other key in it.
        if (map == null || map.size() == 0) {
            errorMsg = decode(401, 458, 5050);
        } else if (map.size() == 1 && (map.get(decode(286, 295, 1826)) != null || map.get(decode(295, 305, 9590)) != null)) {
            errorMsg = decode(305, 356, 2768);
        } else if (map.size() > 2048 || map.toString().length() > 204800) {
            // More than 2048 entries, or a toString longer than 204800 chars, fails; 3000 short
            // entries fail on count alone. toString is built again for the message.
            errorMsg = decode(356, 392, 8067) + map.size() +
            decode(392, 401, 3503) + map.toString().length();
        } else {
            return true;
        }
        // Every failing branch ends in this one warning and returns false.
        SdkLogger.warn(tag, errorMsg);
        return false;
    }

}
