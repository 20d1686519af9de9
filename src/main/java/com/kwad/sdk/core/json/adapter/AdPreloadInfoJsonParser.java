/*
 * Maps the preload section of an ad to and from JSON: an id, a type, tip text and a validity
 * period. Key names and defaults are rebuilt by decode from XOR-encoded shorts.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdPreloadInfoJsonParser implements JsonConverter<AdInfo.AdPreloadInfo> {
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int offset = 0; offset < end - start; offset++) {
            chars[offset] = (char) (key ^ encodedStrings[start + offset]);
        }
        return new String(chars);
    }

    /**
     * This array includes one negative entry. The char cast keeps only the low 16 bits of key XOR
     * entry, so that entry decodes the same way as the others.
     */
    private static short[] encodedStrings = {8449, 8451, 8468, 8477, 8478, 8464, 8469, 8504, 8469, 3338, 3336, 3359, 3350, 3349, 3355, 3358, 3374, 3331, 3338, 3359, 19828, 29526, 17099, 16934, -24581, 4687, 4685, 4698, 4691, 4688, 4702, 4699, 4715, 4694, 4687, 4684, 7768, 7774, 7770, 7766, 7774, 7774, 8900, 8915, 8926, 8923, 8918, 8923, 8902, 8907, 8930, 8919, 8896, 8923, 8925, 8918, 2036, 2038, 2017, 2024, 2027, 2021, 2016, 1997, 2016, 4582, 4580, 4595, 4602, 4601, 4599, 4594, 4546, 4591, 4582, 4595, 1714, 1712, 1703, 1710, 1709, 1699, 1702, 1686, 1707, 1714, 1713, 9391, 9400, 9397, 9392, 9405, 9392, 9389, 9376, 9353, 9404, 9387, 9392, 9398, 9405,};

    @Override
    public void parseJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject json) {
        if (json != null) {
            adPreloadInfo.preloadId = json.optString(decode(0, 9, 8561));
            // preloadType has no explicit default and becomes 0 when the key is absent.
            adPreloadInfo.preloadType = json.optInt(decode(9, 20, 3450));
            // The tip default comes from slice 20 to 25. optString uses it only when the tips key
            // is missing or null.
            String defaultTips = new String(decode(20, 25, 4230));
            adPreloadInfo.preloadTips = json.optString(decode(25, 36, 4671), defaultTips);
            // The default is parsed as an int before use, so decoded text that is not a number
            // would throw and leave validityPeriod unset.
            int intValue = new Integer(decode(36, 42, 7790)).intValue();
            adPreloadInfo.validityPeriod = json.optInt(decode(42, 56, 8882), intValue);
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdPreloadInfo adPreloadInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // toJson keys start at slice 56, after all the slices parseJson uses.
        JsonUtils.putValue(json, decode(56, 65, 1924), adPreloadInfo.preloadId);
        JsonUtils.putValue(json, decode(65, 76, 4502), adPreloadInfo.preloadType);
        JsonUtils.putValue(json, decode(76, 87, 1730), adPreloadInfo.preloadTips);
        JsonUtils.putValue(json, decode(87, 101, 9433), adPreloadInfo.validityPeriod);
        return json;
    }
}
