/*
 * Reads and writes the three string fields of LiveInfo.CoverThumbnailUrl. fromJson skips a null
 * object and uses optString, so absent keys never throw, while toJson writes into the given or a
 * newly created object and returns it. Key names are rebuilt by decode on every call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CoverThumbnailUrlJsonParser implements JsonConverter<LiveInfo.CoverThumbnailUrl> {

    /**
     * The first 16 entries hold the names fromJson reads, and the last 16 the names toJson writes.
     */
    private static short[] encodedChars = {
     9739, 9740, 9734, 8125, 8122, 8100, 591, 584, 598, 618, 603, 590, 590, 607, 584, 596, 360, 367, 357, 5216, 5223, 5241, 3569, 3574, 3560, 3540, 3557, 3568, 3568, 3553, 3574, 3562    };

    // Rebuilds an obfuscated string by XOR-ing a slice of encodedChars with the given key.
    private static String decode(int start, int end, int key) {
        char[] ret = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ret[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(ret);
    }

    @Override
    public void fromJson(LiveInfo.CoverThumbnailUrl coverThumbnailUrl, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString returns the org.json default for a missing key, so these fields are never left
        // unset after a non-null object.
        coverThumbnailUrl.cdn = jsonObject.optString(decode(0, 3, 9832));
        coverThumbnailUrl.url = jsonObject.optString(decode(3, 6, 8136));
        coverThumbnailUrl.urlPattern = jsonObject.optString(decode(6, 16, 570));
    }

    @Override
    public JSONObject toJson(LiveInfo.CoverThumbnailUrl coverThumbnailUrl, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Returns the same object it filled, letting a parent converter nest this result.
        JsonUtils.putValue(jsonObject,decode(16, 19, 267), coverThumbnailUrl.cdn);
        JsonUtils.putValue(jsonObject,decode(19, 22, 5141), coverThumbnailUrl.url);
        JsonUtils.putValue(jsonObject,decode(22, 32, 3460), coverThumbnailUrl.urlPattern);
        return jsonObject;
    }
}
