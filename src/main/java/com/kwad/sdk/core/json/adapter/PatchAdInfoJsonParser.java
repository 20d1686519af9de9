/*
 * Maps thirteen patch-ad settings between a PatchAdInfo and JSON: six weak-style fields, six
 * strong-style fields and typePortrait. Keys are decoded at run time by XORing slices of
 * encodedChars. fromJson uses slices 0 to 235. One of those slices is not a key but the text of
 * the shared default for both close flags. toJson uses slices 235 to 466 for the same thirteen
 * fields.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PatchAdInfoJsonParser
        implements JsonConverter<AdStyleInfo.PlayDetailInfo.PatchAdInfo> {

    /**
     * The slices run in call order without gaps. The default-text slice from 86 to 90 sits between
     * read keys, so every later read slice starts 4 entries further on. Changing any slice length
     * moves all slices after it.
     */
    private static short[] encodedChars = new short[]{ 7012, 7030, 7026,
            7032, 6976, 7015, 7018, 7039, 7030, 7002, 7024, 7036, 7037, 8554, 8568,
    8572, 8566, 8526, 8553, 8548, 8561, 8568, 8521, 8564, 8553, 8561, 8568, 9432, 9418, 9422,
    9412, 9468, 9435, 9430, 9411, 9418, 9451, 9408, 9432, 9409, 9411, 9408, 9422, 9419, 9414,
    9409, 9416, 9467, 9414, 9435, 9411, 9418, 1743, 1757, 1753, 1747, 1771, 1740, 1729,
    1748, 1757, 1785, 1756, 1781, 1753, 1738, 1747, 426, 440, 444, 438, 398,
    425, 420, 433, 440, 412, 429, 429, 440, 444, 431, 393, 436, 432,
    440, 5198, 5192, 5199, 5215, 2420, 2406, 2402, 2408, 2384, 2423, 2426, 2415,
    2406, 2374, 2413, 2402, 2401, 2415, 2406, 2368, 2415, 2412, 2416, 2406, 3359, 3346,
    3355, 3342, 3387, 3332, 3353, 3359, 3353, 3338, 3330, 3359, 7983, 7976, 7982,
    7987, 7986, 7995, 7951, 7976, 7973, 7984, 7993, 7967, 7997, 7982,
    7992, 7945, 7982, 7984, 2107, 2108, 2106, 2087, 2086, 2095, 2075,
    2108, 2097, 2084, 2093, 2057, 2104, 2104, 2093, 2089, 2106, 2076,
    2081, 2085, 2093, 7506, 7509, 7507, 7502, 7503, 7494, 7538, 7509,
    7512, 7501, 7492, 7541, 7496, 7509, 7501, 7492, 3681, 3686, 3680,
    3709, 3708, 3701, 3649, 3686, 3691, 3710, 3703, 3649, 3687, 3696,
    3654, 3707, 3686, 3710, 3703, 3483, 3484, 3482, 3463, 3462, 3471,
    3515, 3484, 3473, 3460, 3469, 3497, 3468, 3493, 3465, 3482, 3459,
    1135, 1128, 1134, 1139, 1138, 1147, 1103, 1128, 1125, 1136, 1145,
    1113, 1138, 1149, 1150, 1136, 1145, 1119, 1136, 1139, 1135, 1145,
    2489, 2475, 2479, 2469, 2461, 2490, 2487, 2466, 2475, 2439, 2477, 2465,
    2464, 8777, 8795, 8799, 8789, 8813, 8778, 8775, 8786, 8795, 8810, 8791,
    8778, 8786, 8795, 2252, 2270, 2266, 2256, 2280, 2255, 2242, 2263, 2270,
    2303, 2260, 2252, 2261, 2263, 2260, 2266, 2271, 2258, 2261, 2268, 2287,
    2258, 2255, 2263, 2270, 3036, 3022, 3018, 3008, 3064, 3039, 3026, 3015,
    3022, 3050, 3023, 3046, 3018, 3033, 3008, 5769, 5787, 5791, 5781, 5805,
    5770, 5767, 5778, 5787, 5823, 5774, 5774, 5787, 5791, 5772, 5802, 5783,
    5779, 5787, 7249, 7235, 7239, 7245, 7285, 7250, 7263, 7242, 7235, 7267,
    7240, 7239, 7236, 7242, 7235, 7269, 7242, 7241, 7253, 7235, 185, 180,
    189, 168, 157, 162, 191, 185, 191, 172, 164, 185, 5399, 5392,
    5398, 5387, 5386, 5379, 5431, 5392, 5405, 5384, 5377, 5415, 5381, 5398,
    5376, 5425, 5398, 5384, 8797, 8794, 8796, 8769, 8768, 8777, 8829,
    8794, 8791, 8770, 8779, 8815, 8798, 8798, 8779, 8783, 8796, 8826,
    8775, 8771, 8779, 7547, 7548, 7546, 7527, 7526, 7535, 7515, 7548,
    7537, 7524, 7533, 7516, 7521, 7548, 7524, 7533, 1245, 1242, 1244, 1217,
    1216, 1225, 1277, 1242, 1239, 1218, 1227, 1277, 1243, 1228, 1274, 1223, 1242,
    1218, 1227, 3450, 3453, 3451, 3430, 3431, 3438, 3418, 3453, 3440, 3429,
    3436, 3400, 3437, 3396, 3432, 3451, 3426, 6270, 6265, 6271, 6242, 6243,
    6250, 6238, 6265, 6260, 6241, 6248, 6216, 6243, 6252, 6255, 6241, 6248,
    6222, 6241, 6242, 6270, 6248};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int q = 0; q < end - start; q++) {
            // Each element is XORed with the same key, and the cast to char keeps only the low 16
            // bits.
            cs[q] = (char)(encodedChars[start + q] ^ key);
        }
        return new String(cs);
    }

    @Override
    public void fromJson(AdStyleInfo.PlayDetailInfo.PatchAdInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // optString returns an empty string, not null, for an absent key.
        object.weakStyleIcon = json.optString(decodeString(0, 13, 6931));
        object.weakStyleTitle = json.optString(decodeString(13, 27, 8477));
        object.weakStyleDownloadingTitle = json.optString(decodeString(27, 52, 9391));
        object.weakStyleAdMark = json.optString(decodeString(52, 67, 1720));
        // Both appear times are read as longs and default to 0 when absent.
        object.weakStyleAppearTime = json.optLong(decodeString(67, 86, 477));
        // This text is decoded once and used as the default for both close flags below.
        String bool = decodeString(86, 90, 5178);
        // new Boolean(String) is true only for text equal to "true", ignoring case. Any other text
        // gives false. optBoolean returns that value when the key is absent or not readable as a
        // boolean.
        object.weakStyleEnableClose = json.optBoolean(decodeString(90, 110, 2307),new Boolean(bool));
        // typePortrait falls back to 0 when absent.
        object.typePortrait = json.optInt(decodeString(110, 122, 3435));
        object.strongStyleCardUrl = json.optString(decodeString(122, 140, 8028));
        object.strongStyleAppearTime = json.optLong(decodeString(140, 161, 2120));
        object.strongStyleTitle = json.optString(decodeString(161, 177, 7457));
        object.strongStyleSubTitle = json.optString(decodeString(177, 196, 3602));
        object.strongStyleAdMark = json.optString(decodeString(196, 213, 3560));
        // This flag shares the default from bool, so changing that slice changes the default of
        // both flags.
        object.strongStyleEnableClose = json.optBoolean(decodeString(213, 235, 1052),new Boolean(bool));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.PatchAdInfo object, JSONObject json) {
        // A JSON object that is passed in is written into and returned. Otherwise a new one is
        // made, so the result is never null.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeString(235, 248, 2510), object.weakStyleIcon);
        JsonUtils.putValue(json,decodeString(248, 262, 8766), object.weakStyleTitle);
        JsonUtils.putValue(json,decodeString(262, 287, 2235), object.weakStyleDownloadingTitle);
        JsonUtils.putValue(json,decodeString(287, 302, 2987), object.weakStyleAdMark);
        JsonUtils.putValue(json,decodeString(302, 321, 5886), object.weakStyleAppearTime);
        // toJson writes no default text, so the default slice read in fromJson has no counterpart
        // among the write slices.
        JsonUtils.putValue(json,decodeString(321, 341, 7206), object.weakStyleEnableClose);
        JsonUtils.putValue(json,decodeString(341, 353, 205), object.typePortrait);
        JsonUtils.putValue(json,decodeString(353, 371, 5476), object.strongStyleCardUrl);
        JsonUtils.putValue(json,decodeString(371, 392, 8750), object.strongStyleAppearTime);
        JsonUtils.putValue(json,decodeString(392, 408, 7432), object.strongStyleTitle);
        JsonUtils.putValue(json,decodeString(408, 427,  1198), object.strongStyleSubTitle);
        JsonUtils.putValue(json,decodeString(427, 444, 3337), object.strongStyleAdMark);
        JsonUtils.putValue(json,decodeString(444, 466, 6157), object.strongStyleEnableClose);
        // The same instance that received the thirteen writes is returned.
        return json;
    }
}
