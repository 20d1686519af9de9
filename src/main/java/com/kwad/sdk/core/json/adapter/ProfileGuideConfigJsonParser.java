/*
 * Reads and writes three numeric settings of a ProfileGuideConfig. Unlike the sibling parsers,
 * parseJson supplies a fallback for each field, and each fallback is itself decoded from
 * encodedStrings and parsed into a number before the lookup. toJson writes the three current
 * values back without consulting those fallbacks.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.config.item.ProfileGuideConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ProfileGuideConfigJsonParser implements JsonConverter<ProfileGuideConfigItem.ProfileGuideConfig> {

    /**
     * Slices 0-4, 14-15 and 27-28 hold the fallback numbers; 4-14, 15-27 and 28-37 are the read
     * keys and 37-47, 47-59 and 59-68 the write keys.
     */
    private static short[] encodedStrings = {6214, 6212, 6212, 6212, 5030, 5047, 5047, 5026, 5030, 5045, 5011, 5038, 5034, 5026, 2573, 2707, 2696, 2703, 2711, 2729, 2702, 2708, 2693, 2706, 2710, 2689, 2700, 6604, 6210, 6233, 6238, 6214, 6258, 6238, 6212, 6239, 6213, 2776, 2761, 2761, 2780, 2776, 2763, 2797, 2768, 2772, 2780, 5459, 5448, 5455, 5463, 5481, 5454, 5460, 5445, 5458, 5462, 5441, 5452, 7223, 7212, 7211, 7219, 7175, 7211, 7217, 7210, 7216};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(ProfileGuideConfigItem.ProfileGuideConfig profileGuideConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The decoded four-character text is parsed with new Long, so it must be a valid long or a
        // NumberFormatException escapes parseJson; it is decoded and parsed again on each call.
        long defValue = new Long(decodeString(0, 4, 6260));
        // A missing or non-numeric entry keeps defValue rather than 0.
        profileGuideConfig.appearTime = jsonObject.optLong(decodeString(4, 14, 5063), defValue);
        // The fallback comes from a one-character slice parsed with new Integer, under the same
        // NumberFormatException rule.
        int defValue1 = new Integer(decodeString(14, 15, 2622));
        profileGuideConfig.showInterval = jsonObject.optInt(decodeString(15, 27, 2784), defValue1);
        int defValue2 = new Integer(decodeString(27, 28, 6654));
        profileGuideConfig.showCount = jsonObject.optInt(decodeString(28, 37, 6193), defValue2);
    }

    @Override
    public JSONObject toJson(ProfileGuideConfigItem.ProfileGuideConfig profileGuideConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields filled with fallbacks during a parse are written like any others, so a
        // parse-then-write includes them.
        JsonUtils.putValue(jsonObject, decodeString(37, 47, 2745), profileGuideConfig.appearTime);
        JsonUtils.putValue(jsonObject, decodeString(47, 59, 5408), profileGuideConfig.showInterval);
        JsonUtils.putValue(jsonObject, decodeString(59, 68, 7236), profileGuideConfig.showCount);
        return jsonObject;
    }
}
