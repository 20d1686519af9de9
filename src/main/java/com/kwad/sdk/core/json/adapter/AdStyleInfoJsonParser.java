/*
 * Converts an AdStyleInfo holding three nested sections (play detail, play end and feed) to and
 * from JSON. parseJson replaces each section with a new instance and hands it the matching
 * sub-object. toJson writes the three sections back through JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdStyleInfoJsonParser implements JsonConverter<AdStyleInfo> {
    /**
     * Each short in the slice is XORed with key and cast to char. For example, decode(0, 14, k)
     * yields 14 chars.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int offset = 0; offset < end - start; offset++) {
            chars[offset] = (char) (key ^ encodedStrings[start + offset]);
        }
        return new String(chars);
    }

    /**
     * Three runs of lengths 14, 11 and 10 for parseJson keys, then three runs of the same lengths
     * for toJson. Changing any run means adjusting every decode bound that touches it.
     */
    private static short[] encodedStrings = {3342, 3346, 3359, 3335, 3386, 3355, 3338, 3359, 3351, 3346, 3383, 3344, 3352, 3345, 2274, 2302, 2291, 2283, 2263, 2300, 2294, 2267, 2300, 2292, 2301, 5657, 5658, 5658, 5659, 5694, 5659, 5686, 5649, 5657, 5648, 8791, 8779, 8774, 8798, 8803, 8770, 8787, 8774, 8782, 8779, 8814, 8777, 8769, 8776, 6532, 6552, 6549, 6541, 6577, 6554, 6544, 6589, 6554, 6546, 6555, 4828, 4831, 4831, 4830, 4859, 4830, 4851, 4820, 4828, 4821,};

    @Override
    public void parseJson(AdStyleInfo adStyleInfo, JSONObject json) {
        // A null json leaves all three sections as they were.
        if (json != null) {
            adStyleInfo.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
            // optJSONObject gives null when the key is missing or is not an object, and the new
            // section's parseJson receives that null.
            adStyleInfo.playDetailInfo.parseJson(json.optJSONObject(decode(0, 14, 3454)));
            adStyleInfo.playEndInfo = new AdStyleInfo.PlayEndInfo();
            adStyleInfo.playEndInfo.parseJson(json.optJSONObject(decode(14, 25, 2194)));
            adStyleInfo.feedAdInfo = new AdStyleInfo.FeedAdInfo();
            adStyleInfo.feedAdInfo.parseJson(json.optJSONObject(decode(25, 35, 5759)));
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo adStyleInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // adStyleInfo must not be null, since its fields are read without a check.
        // These keys come from slices 35 to 70, separate from those parseJson reads.
        JsonUtils.putValue(json, decode(35, 49, 8743), adStyleInfo.playDetailInfo);
        JsonUtils.putValue(json, decode(49, 60, 6644), adStyleInfo.playEndInfo);
        JsonUtils.putValue(json, decode(60, 70, 4794), adStyleInfo.feedAdInfo);
        return json;
    }
}
