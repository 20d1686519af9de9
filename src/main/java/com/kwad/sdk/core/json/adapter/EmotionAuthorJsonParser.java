/*
 * Converts an EmotionAuthor's id, name, userHead, userDesc and followed fields to and from a
 * JSONObject, all as strings, with key names built from the encodedStrings table by decodeString;
 * parseJson uses entries 0 to 29 and toJson uses entries 30 to 59.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.emotion.model.EmotionAuthor;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class EmotionAuthorJsonParser implements JsonConverter<EmotionAuthor> {
    private static short[] encodedStrings = {1551, 1538, 2026, 2021, 2025, 2017, 5467, 5469, 5451, 5468, 5478, 5451, 5455, 5450, 685, 683, 701, 682, 668, 701, 683, 699, 6567, 6574, 6573, 6573, 6574, 6582, 6564, 6565, 1632, 1645, 3915, 3908, 3912, 3904, 21, 19, 5, 18, 40, 5, 1, 4, 5305, 5311, 5289, 5310, 5256, 5289, 5311, 5295, 6339, 6346, 6345, 6345, 6346, 6354, 6336, 6337};

    /**
     * XORs entries start through end minus one with key, giving a string of end minus start
     * characters.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Returns early on null json; otherwise a missing key sets its field to an empty string, and
     * followed is read as text, not as a boolean.
     */
    @Override
    public void parseJson(EmotionAuthor object, JSONObject json) {
        if (json == null) {
            return;
        }

        object.id = json.optString(decodeString(0, 2, 1638));
        object.name = json.optString(decodeString(2, 6, 1924));
        object.userHead = json.optString(decodeString(6, 14, 5422));
        object.userDesc = json.optString(decodeString(14, 22, 728));
        object.followed = json.optString(decodeString(22, 30, 6593));
    }

    /**
     * Adds the five fields to json, creating it when null, and returns it.
     */
    @Override
    public JSONObject toJson(EmotionAuthor object, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        JsonUtils.putValue(json, decodeString(30, 32, 1545), object.id);
        JsonUtils.putValue(json, decodeString(32, 36, 3877), object.name);
        JsonUtils.putValue(json, decodeString(36, 44, 96), object.userHead);
        JsonUtils.putValue(json, decodeString(44, 52, 5324), object.userDesc);
        JsonUtils.putValue(json, decodeString(52, 60, 6309), object.followed);
        return json;
    }
}
