/*
 * Copies the two string fields of the end-of-play top toolbar info to and from JSON, using key
 * names that decode produces from encodedData. parseJson reads both strings. toJson writes them
 * into the given JSONObject, or a new one when null, and returns it.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class EndTopToolBarInfoConverter implements JsonConverter<AdStyleInfo.PlayEndInfo.EndTopToolBarInfo> {
    @Override
    public void parseJson(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        // optString gives "" for an absent key, so both fields are overwritten on every call that
        // receives a non-null json.
        parseData.callButtonDescription = json.optString(decode(0, 21, 7367));
        parseData.rewardIconUrl = json.optString(decode(21, 34, 3914));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Write keys are decoded from slices 34 to 67, which are distinct from the read slices.
        JsonUtils.putValue(jsonObject, decode(34, 55, 9033), parseData.callButtonDescription);
        JsonUtils.putValue(jsonObject, decode(55, 68, 430), parseData.rewardIconUrl);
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
        7332,7334,7339,7339,7301,7346,7347,7347,7336,7337,
        7299,7330,7348,7332,7349,7342,7351,7347,7342,7336,
        7337,3896,3887,3901,3883,3896,3886,3843,3881,3877,
        3876,3871,3896,3878,9002,9000,8997,8997,8971,9020,
        9021,9021,8998,8999,8973,9004,9018,9002,9019,8992,
        9017,9021,8992,8998,8999,476,459,473,463,476,
        458,487,461,449,448,507,476,450
    };
};
