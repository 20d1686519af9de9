/*
 * Maps the splash section of an ad to and from JSON: logo position, skip timing and tips, mute
 * state, speaker icon URLs and image display time. Key names and the two int defaults are rebuilt
 * by decode from XOR-encoded shorts. parseJson reads slices 0 to 86, and toJson writes the same
 * seven fields under keys from 86 to 170.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdSplashInfoJsonParser implements JsonConverter<AdInfo.AdSplashInfo> {
    /**
     * Builds end - start chars, XORing each short in the slice with key. For example, decode(13,
     * 23, k) yields 10 chars.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int offset = 0; offset < end - start; offset++) {
            chars[offset] = (char) (key ^ encodedStrings[start + offset]);
        }
        return new String(chars);
    }

    /**
     * The single entries at 0 and 67 are default values, not keys. Every other run is a key name.
     */
    private static short[] encodedStrings = {761, 9040, 9043, 9051, 9043, 9068, 9043, 9039, 9045, 9032, 9045, 9043, 9042, 7872, 7896, 7898, 7875, 7904, 7894, 7888, 7900, 7901, 7895, 1004, 1012, 1013, 996, 3594, 3602, 3600, 3593, 3629, 3600, 3593, 3594, 7784, 7787, 7806, 7802, 7792, 7806, 7785, 7766, 7790, 7791, 7806, 7762, 7800, 7796, 7797, 7758, 7785, 7799, 1108, 1111, 1090, 1094, 1100, 1090, 1109, 1134, 1092, 1096, 1097, 1138, 1109, 1099, 853, 4947, 4951, 4955, 4957, 4959, 4990, 4947, 4937, 4938, 4950, 4955, 4931, 4969, 4959, 4953, 4949, 4948, 4958, 5502, 5501, 5493, 5501, 5442, 5501, 5473, 5499, 5478, 5499, 5501, 5500, 1883, 1859, 1857, 1880, 1915, 1869, 1867, 1863, 1862, 1868, 5646, 5654, 5655, 5638, 8482, 8506, 8504, 8481, 8453, 8504, 8481, 8482, 8782, 8781, 8792, 8796, 8790, 8792, 8783, 8816, 8776, 8777, 8792, 8820, 8798, 8786, 8787, 8808, 8783, 8785, 9855, 9852, 9833, 9837, 9831, 9833, 9854, 9797, 9839, 9827, 9826, 9817, 9854, 9824, 3026, 3030, 3034, 3036, 3038, 3071, 3026, 3016, 3019, 3031, 3034, 3010, 3048, 3038, 3032, 3028, 3029, 3039,};

    @Override
    public void parseJson(AdInfo.AdSplashInfo adSplashInfo, JSONObject json) {
        // A null json leaves every splash field as it was.
        if (json != null) {
            // One decoded default serves both logoPosition and mute. It is parsed once and reused
            // for both.
            int intValue = new Integer(decode(0, 1, 712)).intValue();
            adSplashInfo.logoPosition = json.optInt(decode(1, 13, 9020), intValue);
            // skipSecond has no explicit default and becomes 0 when missing. The tip and icon URL
            // strings become empty text.
            adSplashInfo.skipSecond = json.optInt(decode(13, 23, 7859));
            adSplashInfo.mute = json.optInt(decode(23, 27, 897), intValue);
            adSplashInfo.skipTips = json.optString(decode(27, 35, 3705));
            adSplashInfo.speakerMuteIconUrl = json.optString(decode(35, 53, 7707));
            adSplashInfo.speakerIconUrl = json.optString(decode(53, 67, 1063));
            // Java evaluates the arguments left to right, so the key from 68 to 86 is decoded
            // before the one-char default at 67. A non-numeric default would throw here, after the
            // other six fields are already set.
            adSplashInfo.imageDisplaySecond = json.optInt(decode(68, 86, 4922), new Integer(decode(67, 68, 864)).intValue());
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdSplashInfo adSplashInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // The same seven fields are written back, each key from its own slice and XOR key.
        JsonUtils.putValue(json, decode(86, 98, 5394), adSplashInfo.logoPosition);
        JsonUtils.putValue(json, decode(98, 108, 1832), adSplashInfo.skipSecond);
        JsonUtils.putValue(json, decode(108, 112, 5731), adSplashInfo.mute);
        JsonUtils.putValue(json, decode(112, 120, 8529), adSplashInfo.skipTips);
        JsonUtils.putValue(json, decode(120, 138, 8765), adSplashInfo.speakerMuteIconUrl);
        JsonUtils.putValue(json, decode(138, 152, 9740), adSplashInfo.speakerIconUrl);
        JsonUtils.putValue(json, decode(152, 170, 3003), adSplashInfo.imageDisplaySecond);
        return json;
    }
}
