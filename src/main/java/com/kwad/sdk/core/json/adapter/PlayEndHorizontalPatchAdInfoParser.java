/*
 * Moves the patch card URL of a horizontal patch ad between a HorizontalPatchAdInfo and a
 * JSONObject. The key is rebuilt from encodedChars by decodeString: slice [0,12) with key 5032 for
 * reading and [12,24) with key 8651 for writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.response.model.AdStyleInfo;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class PlayEndHorizontalPatchAdInfoParser implements JsonConverter<AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo> {
    private static short[] encodedChars = {5080, 5065, 5084, 5067,
            5056, 5099, 5065, 5082,
            5068, 5117, 5082, 5060,
            8635, 8618, 8639, 8616,
            8611, 8584, 8618, 8633,
            8623, 8606, 8633, 8615};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // Each of the end minus start slots is XORed with the key and narrowed to a char.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo horizontalPatchAdInfo, JSONObject json) {
        // A null source keeps the current patchCardUrl.
        if (json == null) {
            return;
        }
        // optString returns an empty string for a missing key, so the field is non-null after a
        // non-null parse.
        horizontalPatchAdInfo.patchCardUrl = json.optString(decodeString(0, 12, 5032));

    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo horizontalPatchAdInfo, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            // Null is swapped for a new object; a supplied object is filled in place and returned.
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(12, 24, 8651), horizontalPatchAdInfo.patchCardUrl);
        return result;
    }
}
