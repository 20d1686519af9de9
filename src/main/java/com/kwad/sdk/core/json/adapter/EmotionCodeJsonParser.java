/*
 * Converts an EmotionCode, which is a language string plus a list of code strings, to and from a
 * JSONObject, with keys decoded from the encodedStrings table; parseJson uses entries 0 to 12 and
 * toJson uses entries 13 to 25.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.emotion.model.EmotionCode;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionCodeJsonParser implements JsonConverter<EmotionCode> {
    private static short[] encodedStrings = {8038, 8043, 8036, 8045, 8063, 8043, 8045, 8047, 2133, 2137, 2130, 2131, 2117, 9096, 9093, 9098, 9091, 9105, 9093, 9091, 9089, 5222, 5226, 5217, 5216, 5238};

    /**
     * Each char is one table entry XORed with key; the result has end minus start characters.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Does nothing when json is null.
     */
    @Override
    public void parseJson(EmotionCode object, JSONObject json) {
        if (json == null) {
            return;
        }

        object.language = json.optString(decodeString(0, 8, 7946));
        // The list is replaced on every parse, so a missing or non-array key leaves codes empty
        // rather than null, and any earlier entries are dropped.
        object.codes = new ArrayList<String>();
        JSONArray codeArray = json.optJSONArray(decodeString(8, 13, 2102));
        if (codeArray != null) {
            for (int i = 0; i < codeArray.length(); i++) {
                // Each element must be a JSON string or null; any other type makes the cast throw
                // ClassCastException.
                object.codes.add((String) codeArray.opt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(EmotionCode object, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        JsonUtils.putValue(json, decodeString(13, 21, 9188), object.language);
        // The list itself is handed to JsonUtils.putValue.
        JsonUtils.putValue(json, decodeString(21, 26, 5125), object.codes);
        return json;
    }
}
