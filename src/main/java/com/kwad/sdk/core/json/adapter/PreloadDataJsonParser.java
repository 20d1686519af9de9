/*
 * Serializes PreloadData's boolean flag and long cache time to and from a JSONObject. parseJson
 * reads both with opt accessors and toJson writes both with JsonUtils.putValue, decoding each key
 * name from encodedStrings on every call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PreloadData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PreloadDataJsonParser implements JsonConverter<PreloadData> {

    /**
     * Read keys use slices 0-9 and 9-19 and write keys use 19-28 and 28-38, so each pair has
     * matching lengths of 9 and 10.
     */
    private static short[] encodedStrings = {5428, 5422, 5389, 5423, 5432, 5425, 5426, 5436, 5433, 6852, 6890, 6856, 6858, 6849, 6860, 6909, 6848, 6852, 6860, 4392, 4402, 4369, 4403, 4388, 4397, 4398, 4384, 4389, 5072, 5118, 5084, 5086, 5077, 5080, 5097, 5076, 5072, 5080};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(PreloadData preloadData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean gives false when the entry is missing, so an absent flag clears isPreload.
        preloadData.isPreload = jsonObject.optBoolean(decodeString(0, 9, 5469));
        // A missing or non-numeric cache time becomes 0.
        preloadData.mCacheTime = jsonObject.optLong(decodeString(9, 19, 6825));
    }

    @Override
    public JSONObject toJson(PreloadData preloadData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Writes whatever the fields hold now, including values filled in by a parse with absent
        // keys.
        JsonUtils.putValue(jsonObject, decodeString(19, 28, 4417), preloadData.isPreload);
        JsonUtils.putValue(jsonObject, decodeString(28, 38, 5053), preloadData.mCacheTime);
        return jsonObject;
    }
}
