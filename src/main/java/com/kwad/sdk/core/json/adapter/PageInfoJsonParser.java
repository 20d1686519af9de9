/*
 * Reads and writes the single pageType integer of a PageInfo. Its key comes from slice 0 to 8 of
 * encodedChars when reading and 8 to 16 when writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PageInfoJsonParser
        implements JsonConverter<PageInfo> {


    private static short[] encodedChars = new short[]{ 8929, 8944, 8950,
            8948, 8901, 8936, 8929, 8948, 5848, 5833, 5839, 5837, 5884, 5841, 5848, 5837};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int q = 0; q < end - start; q++) {
            cs[q] = (char)(encodedChars[start + q] ^ key);
        }
        return new String(cs);
    }

    @Override
    public void fromJson(PageInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // An absent or non-numeric value stores 0 in pageType.
        object.pageType = json.optInt(decodeString(0, 8, 8849));
    }

    @Override
    public JSONObject toJson(PageInfo object, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // A JSON object that is passed in is written into, so any keys already in it are kept.
        JsonUtils.putValue(json, decodeString(8, 16, 5800), object.pageType);
        return json;
    }
}
