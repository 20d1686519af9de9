/*
 * Reads and writes the two string fields of a ShareUrlInfo. parseJson fills them with optString
 * and toJson writes them with JsonUtils.putValue. Each key name is rebuilt from encodedStrings by
 * decodeString on every call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ShareUrlInfoJsonParser implements JsonConverter<PhotoShareInfo.ShareUrlInfo> {

    /**
     * Read keys take slices 0-8 and 8-22 and write keys take 22-30 and 30-44, giving matching
     * lengths of 8 and 14.
     */
    private static short[] encodedStrings = {5185, 5210, 5203, 5184, 5207, 5223, 5184, 5214, 6485, 6493, 6492, 6481, 6489, 6507, 6480, 6489, 6474, 6493, 6513, 6476, 6493, 6485, 4530, 4521, 4512, 4531, 4516, 4500, 4531, 4525, 1333, 1341, 1340, 1329, 1337, 1291, 1328, 1337, 1322, 1341, 1297, 1324, 1341, 1333};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        // decodeString(8, 22, ...) allocates 14 characters, one for each short in the slice.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(PhotoShareInfo.ShareUrlInfo shareUrlInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing entries become empty strings, never null, so callers can use both fields without
        // a null check after a parse.
        shareUrlInfo.shareUrl = jsonObject.optString(decodeString(0, 8, 5170));
        shareUrlInfo.mediaShareItem = jsonObject.optString(decodeString(8, 22, 6456));
    }

    @Override
    public JSONObject toJson(PhotoShareInfo.ShareUrlInfo shareUrlInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Existing entries in a caller-supplied object stay, and entries under the same names are
        // overwritten.
        JsonUtils.putValue(jsonObject, decodeString(22, 30, 4545), shareUrlInfo.shareUrl);
        JsonUtils.putValue(jsonObject, decodeString(30, 44, 1368), shareUrlInfo.mediaShareItem);
        return jsonObject;
    }
}
