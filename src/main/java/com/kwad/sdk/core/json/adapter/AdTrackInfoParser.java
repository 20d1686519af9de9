/*
 * Maps an AdInfo.AdTrackInfo to and from JSON. parseJson reads an int type and a list of strings
 * under keys decoded from an XOR-encoded table, and toJson writes both fields back through
 * JsonUtils.putValue.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdTrackInfoParser implements com.kwad.sdk.core.JsonConverter<AdInfo.AdTrackInfo> {
    // XOR-decodes the slice [start, end) of encodedValues with key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedValues[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Holds four keys end to end: parseJson uses indices 0 to 7 and toJson uses 7 to 14.
     */
    private static short[] encodedValues = {570, 567, 574, 555, 7288, 7295, 7265, 475, 470, 479, 458, 5141, 5138, 5132};

    @Override // com.kwad.sdk.core.JsonConverter
    public void parseJson(AdInfo.AdTrackInfo adTrackInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adTrackInfo.type = jsonObject.optInt(decodeString(0, 4, 590));
        // The url list is replaced with a new one, even when the array is absent.
        adTrackInfo.urls = new ArrayList();
        JSONArray optJSONArray = jsonObject.optJSONArray(decodeString(4, 7, 7181));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // An element that is a number, an object or JSON null makes the cast throw
                // ClassCastException, which ends the parse after type has already been set.
                adTrackInfo.urls.add((String) optJSONArray.opt(i));
            }
        }
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public JSONObject toJson(AdInfo.AdTrackInfo adTrackInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(7, 11, 431), adTrackInfo.type);
        JsonUtils.putValue(jsonObject, decodeString(11, 14, 5216), adTrackInfo.urls);
        return jsonObject;
    }
}
