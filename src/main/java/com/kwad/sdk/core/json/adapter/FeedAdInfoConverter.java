/*
 * Converts a FeedAdInfo's template configuration string and height ratio double to and from JSON.
 * The keys are produced at run time by decode.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class FeedAdInfoConverter implements JsonConverter<AdStyleInfo.FeedAdInfo> {
    @Override
    public void parseJson(AdStyleInfo.FeedAdInfo parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        parseData.templateConfig = json.optString(decode(0, 14, 2688));
        // optDouble returns NaN when the key is missing or not numeric, so code that computes a
        // height from this ratio must handle NaN. templateConfig becomes "" in the same case.
        parseData.heightRatio = json.optDouble(decode(14, 25, 4577));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.FeedAdInfo parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Writes into the supplied object when it is non-null, otherwise into a new JSONObject,
        // and returns whichever was used.
        JsonUtils.putValue(jsonObject, decode(25, 39, 5675), parseData.templateConfig);
        JsonUtils.putValue(jsonObject, decode(39, 50, 1913), parseData.heightRatio);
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

    private static short[] encodedData = new short[]
    {
        2804,2789,2797,2800,2796,2785,2804,2789,2755,2799,
        2798,2790,2793,2791,4489,4484,4488,4486,4489,4501,
        4531,4480,4501,4488,4494,5727,5710,5702,5723,5703,
        5706,5727,5710,5736,5700,5701,5709,5698,5708,1809,
        1820,1808,1822,1809,1805,1835,1816,1805,1808,1814
    };
};
