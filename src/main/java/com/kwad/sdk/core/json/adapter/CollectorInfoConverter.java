/*
 * Maps a DetectResult's seven integer state fields to and from a JSON object, using key names that
 * decode rebuilds at run time from encodedData. parseJson copies the int under each key into the
 * matching field. toJson writes the fields into a given or new JSONObject and returns it. The two
 * methods decode their keys from separate slices of the table, and neither relies on the other
 * having been called first.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.collector.detect.DetectResult;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CollectorInfoConverter implements JsonConverter<DetectResult> {
    @Override
    public void parseJson(DetectResult parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        // optInt yields 0 when a key is absent or not numeric, so a missing entry resets that
        // field to 0 rather than keeping its earlier value. parseData must be non-null.
        parseData.rootState = json.optInt(decode(0, 6, 5134));
        parseData.hookState = json.optInt(decode(6, 14, 9500));
        parseData.extraState = json.optInt(decode(14, 31, 8527));
        parseData.reserved = json.optInt(decode(31, 40, 8707));
        parseData.secureSettingState = json.optInt(decode(40, 52, 3375));
        parseData.emulatorState = json.optInt(decode(52, 62, 6256));
        parseData.passiveState = json.optInt(decode(62, 76, 2272));
    }

    @Override
    public JSONObject toJson(DetectResult parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // When a JSONObject is passed in, the fields are added to it in place and that same
        // instance is returned. The write keys come from slices 76 to 151, not from the slices
        // parseJson reads.
        JsonUtils.putValue(jsonObject, decode(76, 82, 1382), parseData.rootState);
        JsonUtils.putValue(jsonObject, decode(82, 90, 8402), parseData.hookState);
        JsonUtils.putValue(jsonObject, decode(90, 107, 3921), parseData.extraState);
        JsonUtils.putValue(jsonObject, decode(107, 116, 7787), parseData.reserved);
        JsonUtils.putValue(jsonObject, decode(116, 128, 8912), parseData.secureSettingState);
        JsonUtils.putValue(jsonObject, decode(128, 138, 6651), parseData.emulatorState);
        JsonUtils.putValue(jsonObject, decode(138, 152, 5721), parseData.passiveState);
        return jsonObject;
    }

    // Keys are XOR-masked; decodes the slice [start, end) of encodedData with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedData[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Only decode reads this 152-entry table. Any slice bounds a caller passes must stay inside
     * it, or decode throws ArrayIndexOutOfBoundsException.
     */
    private static short[] encodedData = new short[]
    {
        5223,5245,5212,5217,5217,5242,9589,9583,9540,9548,
        9587,9583,9593,9592,8486,8508,8457,8509,8494,8482,
        8490,8504,8480,8509,8484,8455,8480,8480,8484,8490,
        8491,8810,8816,8789,8810,8817,8823,8822,8802,8815,
        3398,3420,3438,3403,3405,3434,3393,3406,3405,3395,
        3402,3403,6169,6147,6197,6173,6149,6172,6161,6148,
        6175,6146,2185,2195,2215,2194,2191,2197,2192,2211,
        2191,2190,2196,2194,2191,2188,1295,1301,1332,1289,
        1289,1298,8379,8353,8330,8322,8381,8353,8375,8374,
        3896,3874,3863,3875,3888,3900,3892,3878,3902,3875,
        3898,3865,3902,3902,3898,3892,3893,7682,7704,7741,
        7682,7705,7711,7710,7690,7687,8889,8867,8849,8884,
        8882,8853,8894,8881,8882,8892,8885,8884,6546,6536,
        6590,6550,6542,6551,6554,6543,6548,6537,5680,5674,
        5662,5675,5686,5676,5673,5658,5686,5687,5677,5675,
        5686,5685
    };
};
