/*
 * Converts a MaterialSize's width and height to and from JSON. Keys are decoded from slices 0 to
 * 11 when reading and 11 to 22 when writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class MaterialSizeJsonParser
        implements JsonConverter<AdInfo.MaterialSize> {

    private static short[] encodedChars = new short[]{ 9409, 9439, 9426, 9410, 9438,
            7403, 7398, 7402, 7396, 7403, 7415, 1617, 1615, 1602, 1618, 1614, 7938, 7951, 7939, 7949, 7938, 7966};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int q = 0; q < end - start; q++) {
            cs[q] = (char)(encodedChars[start + q] ^ key);
        }
        return new String(cs);
    }


    @Override
    public void fromJson(AdInfo.MaterialSize object, JSONObject json) {
        if (json == null) {
            return;
        }
        // An absent or non-numeric width or height becomes 0, because optInt falls back to 0. A
        // null json changes neither field.
        object.width = json.optInt(decodeString(0, 5, 9398));
        object.height = json.optInt(decodeString(5, 11, 7299));
    }

    @Override
    public JSONObject toJson(AdInfo.MaterialSize object, JSONObject json) {
        // Without a target a new object is made, so the returned JSON is never null.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeString(11, 16, 1574), object.width);
        JsonUtils.putValue(json,decodeString(16, 22, 8042), object.height);
        return json;
    }
}
