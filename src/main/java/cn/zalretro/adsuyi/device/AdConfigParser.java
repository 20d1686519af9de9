/*
 * Builds an AdConfig for one ad position from a server JSON object. parseAdParams first copies the
 * top-level scalar settings into a new AdConfig. parseAdConfig then adds a map of platform entries
 * keyed by platform name, and a map of position entries keyed by supplier position id, each
 * holding its list of per-platform entries. Every JSON key is produced at runtime by decode, which
 * XORs a slice of the shared encodedChars table with a per-call key. Any exception while parsing
 * yields null. decryptValue unwraps an RSA-encrypted AES key and then AES-decrypts a value with
 * it.
 */
package cn.zalretro.adsuyi.device;

import android.text.TextUtils;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;
import cn.zalretro.adsuyi.core.config.AdConfig;
import cn.zalretro.adsuyi.core.config.KeyValue;
import cn.zalretro.adsuyi.core.config.PlatformConfig;
import cn.zalretro.adsuyi.core.config.PlatformPosIdConfig;
import cn.zalretro.adsuyi.core.config.PosIdConfig;
import cn.zalretro.adsuyi.crypto.AesCrypto;
import cn.zalretro.adsuyi.crypto.RsaCrypto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置解析工具类
 */
public class AdConfigParser {

    /**
     * Backing table for every decode call in this class. Each call reads the half-open slice
     * [start, end), so inserting or removing entries shifts the meaning of every later slice.
     */
    private static short[] encodedChars = {1291, 1300, 1288, 1330, 1311, 3107, 3118, 6048, 6051, 6059, 6799, 6789, 6792, 6798, 6361, 6354, 6346, 6355, 6377, 6356, 6349, 3232, 3258, 3203, 3240, 3263, 3240, 8654, 8641, 8651, 8669, 8640, 8646, 8651, 8676, 8650, 8662, 5413, 5428, 5430, 5438, 5428, 5426, 5424, 5403, 5428, 5432, 5424, 2740, 2725, 2748, 2716, 2747, 2721, 2736, 2727, 2723, 2740, 2745, 9739, 9754, 9731, 9784, 9739, 9758, 9743, 8882, 8883, 8874, 8889, 8880, 9071, 9064, 9071, 9074, 9045, 9075, 9060, 9077, 9061, 9076, 9071, 9060, 9059, 9042, 9071, 9067, 9059, 9077, 5906, 5911, 5891, 5894, 5907, 5890, 5939, 5902, 5898, 5890, 163, 166, 143, 163, 182, 167, 176, 171, 163, 174, 144, 167, 178, 173, 176, 182, 8970, 8973, 8976, 8983, 8962, 8975, 8975, 9007, 8970, 8976, 8983, 9009, 8966, 8962, 8967, 3158, 3165, 3154, 3153, 3167, 3158, 3159, 5970, 5982, 5983, 5975, 5976, 5974, 5987, 5972, 5981, 5982, 5968, 5973, 6002, 5982, 5956, 5983, 5957, 4946, 4933, 4931, 4937, 4944, 4933, 8422, 8429, 8444, 8447, 8423, 8442, 8419, 8388, 8417, 8443, 8444, 3305, 3317, 3320, 3309, 3327, 3318, 3307, 3316, 5429, 5412, 5412, 5405, 5424, 6062, 6079, 6079, 6020, 6058, 6070, 1726, 1723, 1679, 1712, 1708, 1683, 1718, 1708, 1707, 698, 687, 690, 680, 685, 660, 697, 7281, 7264, 7289, 103, 112, 98, 116, 103, 113, 4533, 4528, 4480, 4525, 4516, 4529, 8349, 8329, 8350, 8330, 8334, 8350, 8341, 8344, 8322, 8374, 8340, 8351, 8350, 7105, 7118, 7115, 7105, 7113, 7149, 7122, 7126, 7115, 7119, 7115, 7128, 7111, 4872, 4867, 4882, 4881, 4873, 4884, 4877, 4903, 4866, 4918, 4873, 4885, 4906, 4879, 4885, 4882, 4237, 4234, 4234, 4225, 4246, 4234, 4235, 4240, 4237, 4231, 4225, 4229, 4224, 2835, 2823, 2832, 2820, 2816, 2832, 2843, 2838, 2828, 9554, 9538, 9555, 9540, 9540, 9551, 9573, 9544, 9555, 9540, 9538, 9557, 9000, 9023, 9012, 9022, 9023, 9000, 8974, 8995, 9002, 9023, 691, 674, 682, 695, 683, 678, 691, 674, 3383, 3389, 3390, 3366, 3787, 3790, 3833, 3779, 3792, 3791, 2191, 2195, 2206, 2204, 2202, 2194, 2202, 2193, 2187, 2230, 2203, 2240, 2264, 2266, 2243, 2272, 2267, 2268, 2244, 2279, 2266, 2270, 2262, 7767, 7770, 7745, 7745, 7770, 7768, 3558, 3561, 3570, 3571, 3572, 3539, 3560, 3567, 3575, 3540, 3561, 3565, 3557, 6852, 6851, 6873, 6856, 6879, 6875, 6860, 6849, 6910, 6853, 6850, 6874, 6905, 6852, 6848, 6856, 6241};

    /**
     * The cipher is RSA-decrypted to get the AES key, and that key decrypts value. Returns null
     * when either argument is null, when the RSA step yields null, or when either step throws; the
     * exception is only printed.
     */
    public static String decryptValue(String cipher, String value) {
        if (null == cipher || null == value) {
            return null;
        }
        String key = null;
        String output = null;
        try {
            key = RsaCrypto.decrypt(cipher);
            if (null == key) return null;
            output = AesCrypto.decrypt(value, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;

    }

    /**
     * 解析广告配置
     *
     * @param posId         广告位id
     * @param obj           posId对应的广告配置对象
     * @param isForceReload 是否强制刷新
     * @return 一包广告配置信息
     */
    public static AdConfig parseAdConfig(String posId, JSONObject obj, boolean isForceReload) {
        // Both keys are decoded once and reused at two levels: the position objects and the
        // per-platform position objects inside them.
        String posIdKey = decode(0, 5, 1403);
        String tsKey = decode(5, 7, 3146);
        if (null == obj) {
            return null;
        }
        try {
            // Scalar settings are parsed first; the blocks below only attach maps to this config.
            AdConfig config = parseAdParams(obj);

            JSONArray platformArray = obj.optJSONArray(decode(160, 171, 8328));
            String platformKey = decode(171, 179, 3225);
            // When the array is missing or empty, setPlatforms is never called, so the config
            // keeps whatever platform data AdConfig starts with.
            if (platformArray != null && platformArray.length() > 0) {
                Map<String, ADSuyiPlatform> platformMap = new HashMap<>(platformArray.length());
                for (int i = 0; i < platformArray.length(); i++) {
                    JSONObject platformObj = platformArray.optJSONObject(i);
                    if (null == platformObj) {
                        continue;
                    }
                    String platform = platformObj.optString(platformKey);
                    String appId = platformObj.optString(decode(179, 184, 5460));
                    String key = platformObj.optString(decode(184, 190, 6095));
                    ADSuyiPlatform adSuyiPlatform = new PlatformConfig(platform, appId, key, posId);
                    // Entries are keyed by platform name, so a later entry with the same name
                    // replaces an earlier one.
                    platformMap.put(platform, adSuyiPlatform);
                }
                config.setPlatforms(platformMap);
            }

            JSONArray posIdArray = obj.optJSONArray(decode(190, 199, 1759));
            if (posIdArray != null && posIdArray.length() > 0) {
                Map<String, ADSuyiPosId> posIdMap = new HashMap<>(posIdArray.length());
                for (int i = 0; i < posIdArray.length(); i++) {
                    JSONObject posIdObj = posIdArray.optJSONObject(i);
                    if (posIdObj == null) {
                        continue;
                    }
                    // The timestamp uses the same key that is later read as an int id on each
                    // per-platform entry.
                    long timestamp = posIdObj.optLong(tsKey);
                    long effectiveDuration = posIdObj.optLong(decode(199, 206, 733), 0);
                    String supplierPositionId = posIdObj.optString(posIdKey);
                    int type = posIdObj.optInt(decode(206, 209, 7184));
                    int weight = posIdObj.optInt(decode(209, 215, 21));
                    String name = posIdObj.optString(decode(215, 221, 4564));
                    int secondaryPlatformMode = posIdObj.optInt(decode(221, 234, 8443));
                    int priority = posIdObj.optInt(decode(234, 247, 7074));
                    // isForceReload from the caller is passed into every position entry built
                    // here.
                    PosIdConfig adSuyiPosId = new PosIdConfig(timestamp, effectiveDuration, supplierPositionId, type, weight, name, isForceReload, priority, secondaryPlatformMode);
                    // 只有带平台广告位列表的配置才会放入结果
                    JSONArray platformIds = posIdObj.optJSONArray(decode(247, 263, 4966));
                    if (platformIds != null && platformIds.length() > 0) {
                        List<ADSuyiPlatformPosId> list = new ArrayList<>();
                        // Becomes true once any per-platform entry has a type above zero. For
                        // example, types 0, 0 and 2 give true, and types 0 and 0 give false.
                        boolean existDefaultPriceInfo = false;
                        String compare = decode(263, 276, 4324);
                        for (int j = 0; j < platformIds.length(); j++) {
                            JSONObject platformIdObj = platformIds.optJSONObject(j);
                            if (null == platformIdObj) {
                                continue;
                            }
                            int id = platformIdObj.optInt(tsKey);
                            String platformName = platformIdObj.optString(platformKey);
                            String platformPosId = platformIdObj.optString(posIdKey);
                            int platformPosId_type = platformIdObj.optInt(decode(276, 285, 2933));
                            // A missing id defaults to 1 and a missing priority defaults to 2. The
                            // name falls back to a decoded default, sleepTime to -1 and
                            // isSelfRender to false.
                            int platformPosId_id = platformIdObj.optInt(decode(285, 297, 9505), 1);
                            int platformPosId_priority = platformIdObj.optInt(decode(297, 307, 9050), 2);
                            String platformPosId_name = platformIdObj.optString(decode(307, 315, 711), decode(315, 319, 3441));
                            String platformPosId_pullUrl = platformIdObj.optString(decode(319, 325, 3754));
                            String platformPosId_CallBackUrl = platformIdObj.optString(decode(325, 336, 2303));
                            int sleepTime = platformIdObj.optInt(decode(336, 348, 2227), -1);
                            boolean isSelfRender = platformIdObj.optBoolean(decode(348, 354, 7733), false);

                            if (!existDefaultPriceInfo && platformPosId_type > 0) {
                                existDefaultPriceInfo = true;
                            }

                            // The parent position's secondaryPlatformMode is copied into every
                            // child entry.
                            PlatformPosIdConfig renderPlatformPosId = new PlatformPosIdConfig(id, platformName, platformPosId, platformPosId_type, platformPosId_priority, platformPosId_name, platformPosId_id, platformPosId_pullUrl, platformPosId_CallBackUrl, sleepTime, isSelfRender, secondaryPlatformMode);

                            // 名称匹配时额外读取两个数值
                            if (compare.equals(name)) {
                                renderPlatformPosId.setPrimaryExtra(platformIdObj.optLong(decode(354, 367, 3456)));
                                renderPlatformPosId.setSecondaryExtra(platformIdObj.optLong(decode(367, 383, 6829)));
                            }

                            list.add(renderPlatformPosId);
                        }
                        adSuyiPosId.setExistDefaultPriceInfo(existDefaultPriceInfo);
                        adSuyiPosId.setPlatformPosIds(list);

                        // Keyed by supplier position id, so a duplicate id overwrites the earlier
                        // position.
                        posIdMap.put(supplierPositionId, adSuyiPosId);

                        // If several positions carry the matching name, the last one processed
                        // becomes the matched position.
                        if (compare.equals(name)) {
                            config.setMatchedPosId(adSuyiPosId);
                        }

                    }
                }
                // The map can be empty here when every position lacked a platform list, yet it is
                // still set on the config.
                config.setPosIds(posIdMap);
            }

            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析键值对数据
     *
     * @param array 数据
     * @return 键值对数据
     */
    public static List<KeyValue> parseKeyValuePairs(JSONArray array) {
        // Never returns null: a null array gives an empty list.
        List<KeyValue> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            String keyValue = array.optString(i);
            if (!TextUtils.isEmpty(keyValue) && keyValue.contains(decode(383, 384, 6220))) {

                // String.split treats the separator as a regular expression and drops trailing
                // empty pieces. So "a<sep>b<sep>c" yields key a and value b, while "a<sep>" yields
                // one piece and is skipped.
                String[] split = keyValue.split(decode(383, 384, 6220));
                if (split.length >= 2) {
                    String key = split[0];
                    String value = split[1];
                    result.add(new KeyValue(key, value));
                }
            }
        }

        return result;
    }

    /**
     * 解析广告参数及基本信息配置
     *
     * @param obj 配置广告信息的对象，通过对象测试配置的部分参数
     * @return 解析出来的广告配置信息
     */
    private static AdConfig parseAdParams(JSONObject obj) {
        // These defaults (priority 1, start and end 0) apply when the nested object is absent.
        int priority = 1;
        int startTime = 0;
        int endTime = 0;
        if (obj.has(decode(7, 10, 6092))) {
            JSONObject exconfObject = obj.optJSONObject(decode(7, 10, 6092));
            startTime = exconfObject.optInt(decode(99, 115, 194));
            endTime = exconfObject.optInt(decode(115, 130, 9059));
            priority = exconfObject.optInt(decode(130, 137, 3123));
        }
        int posTimes = 0;
        try {
            posTimes = obj.optInt(decode(137, 154, 5937));
        } catch (Exception e) {
            // 读取失败时按0处理
        }
        JSONObject ecpmJson = obj.optJSONObject(decode(154, 160, 4896));

        // Absent fields default to 1 for the second int and 0.75 for the double. Nested objects
        // are passed on as JSON text, or as null when absent.
        AdConfig config = new AdConfig(
                obj.optInt(decode(10, 14, 6889)),
                obj.optInt(decode(14, 21, 6333), 1), obj.optInt(decode(21, 27, 3273)),
                obj.optString(decode(27, 37, 8623)), obj.optString(decode(37, 48, 5461)),
                obj.optDouble(decode(48, 59, 2773), 0.75),
                obj.optJSONArray(decode(59, 66, 9834)),
                obj.optJSONObject(decode(66, 71, 8924)) == null ? null : obj.optJSONObject(decode(66, 71, 8924)).toString(),
                obj.optJSONArray(decode(71, 89, 8966)),
                obj.optLong(decode(89, 99, 5991)),
                startTime, endTime, posTimes, ecpmJson == null ? null : ecpmJson.toString());
        // Priority is not a constructor argument, so it is applied afterwards.
        config.setPriority(priority);

        return config;
    }

    // 字符串解密方法
    private static String decode(int start, int end, int key) {
        // Each output char is one table entry XOR key; for example, an entry of 5 with key 3 gives
        // char 6. end must not exceed the table length, or the loop throws
        // ArrayIndexOutOfBoundsException.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }
}
