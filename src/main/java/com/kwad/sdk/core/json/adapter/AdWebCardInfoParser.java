/*
 * Maps an AdStyleInfo.PlayEndInfo.AdWebCardInfo, a flat record of seven scalar fields, to and from
 * a JSONObject. parseJson reads each field with an opt getter under a key decoded from the
 * XOR-encoded table. toJson writes the same seven fields back in the same order with
 * JsonUtils.putValue. There are no nested objects or lists, and the class keeps no state.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdWebCardInfoParser implements com.kwad.sdk.core.JsonConverter<AdStyleInfo.PlayEndInfo.AdWebCardInfo> {
    // XOR-decodes the slice [start, end) of encodedValues with key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        // Each char is the table entry at start + index XORed with key. For decodeString(32, 40,
        // 83) that gives eight chars from indices 32 through 39.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedValues[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Fourteen slices lie end to end: parseJson uses 0 to 82 and toJson uses 82 to 164, so any
     * edit to an entry shifts the keys after it.
     */
    private static short[] encodedValues = {2331, 2326, 2335, 2314, 2339, 2318, 2305, 2315, 2332, 2316, 2318, 2335, 2314, 2225,
            2236, 2229, 2208, 2197, 2218, 2231, 2225, 2231, 2212, 2220, 2225, 7007, 7005, 6990, 7000, 7017, 6990, 6992,
            48, 50, 33, 55, 23, 50, 39, 50, 3721, 3723, 3736, 3726, 3769, 3714, 3717, 3741, 3770, 3718, 3723, 3731,
            3753, 3717, 3743, 3716, 3742, 1577, 1579, 1592, 1582, 1561, 1570, 1573, 1597, 1566, 1571, 1575, 1583, 2461,
            2463, 2444, 2458, 2490, 2459, 2450, 2463, 2439, 2474, 2455, 2451, 2459, 7328, 7341, 7332, 7345, 7320, 7349,
            7354, 7344, 7335, 7351, 7349, 7332, 7345, 284, 273, 280, 269, 312, 263, 282, 284, 282, 265, 257, 284, 2248,
            2250, 2265, 2255, 2302, 2265, 2247, 308, 310, 293, 307, 275, 310, 291, 310, 9226, 9224, 9243, 9229, 9274,
            9217, 9222, 9246, 9273, 9221, 9224, 9232, 9258, 9222, 9244, 9223, 9245, 1404, 1406, 1389, 1403, 1356, 1399,
            1392, 1384, 1355, 1398, 1394, 1402, 4777, 4779, 4792, 4782, 4750, 4783, 4774, 4779, 4787, 4766, 4771, 4775,
            4783};

    @Override // com.kwad.sdk.core.JsonConverter
    public void parseJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject jsonObject) {
        // A null object returns before any field is touched, so the record keeps its earlier
        // values.
        if (jsonObject == null) {
            return;
        }
        // Missing or unconvertible values fall back to 0 for the long and int fields and to the
        // library's empty default for the two string fields.
        adWebCardInfo.typeLandscape = jsonObject.optLong(decodeString(0, 13, 2415));
        adWebCardInfo.typePortrait = jsonObject.optLong(decodeString(13, 25, 2245));
        adWebCardInfo.cardUrl = jsonObject.optString(decodeString(25, 32, 6972));
        adWebCardInfo.cardData = jsonObject.optString(decodeString(32, 40, 83));
        adWebCardInfo.cardShowPlayCount = jsonObject.optInt(decodeString(40, 57, 3818));
        adWebCardInfo.cardShowTime = jsonObject.optLong(decodeString(57, 69, 1610));
        adWebCardInfo.cardDelayTime = jsonObject.optLong(decodeString(69, 82, 2558));
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public JSONObject toJson(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject jsonObject) {
        // A null target gets a new object; a non-null one is filled in and returned to the caller.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // These keys are decoded from their own slices, so changing a key in parseJson does not
        // change the one written here.
        JsonUtils.putValue(jsonObject, decodeString(82, 95, 7380), adWebCardInfo.typeLandscape);
        JsonUtils.putValue(jsonObject, decodeString(95, 107, 360), adWebCardInfo.typePortrait);
        JsonUtils.putValue(jsonObject, decodeString(107, 114, 2219), adWebCardInfo.cardUrl);
        JsonUtils.putValue(jsonObject, decodeString(114, 122, 343), adWebCardInfo.cardData);
        JsonUtils.putValue(jsonObject, decodeString(122, 139, 9321), adWebCardInfo.cardShowPlayCount);
        JsonUtils.putValue(jsonObject, decodeString(139, 151, 1311), adWebCardInfo.cardShowTime);
        JsonUtils.putValue(jsonObject, decodeString(151, 164, 4810), adWebCardInfo.cardDelayTime);
        return jsonObject;
    }
}
