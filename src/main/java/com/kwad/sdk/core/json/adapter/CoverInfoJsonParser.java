/*
 * Maps a PhotoInfo.CoverInfo to and from a JSONObject: four string fields, and width and height as
 * ints. fromJson returns early on a null object and otherwise reads each field with optString or
 * optInt, so absent keys get org.json defaults rather than exceptions. toJson creates an object
 * when none is given, writes the six fields through JsonUtils.putValue and returns it. Key names
 * come from decode, with separate table slices for reading and for writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CoverInfoJsonParser implements JsonConverter<PhotoInfo.CoverInfo> {

    /**
     * Slices 0 to 60 serve fromJson and 60 to 120 serve toJson, so the ranges in both methods must
     * move together if entries change.
     */
    private static short[] encodedChars = {
     5959, 5963, 5970, 5953, 5974, 6001, 5974, 5960, 3417, 3399, 3402, 3418, 3398, 3896, 3893, 3897, 3895, 3896, 3876, 2185, 2203, 2204, 2190, 2237, 2193, 2184, 2203, 2188, 2219, 2188, 2194, 2130, 2140, 2117, 2114, 2163, 2143, 2118, 2133, 2114, 2149, 2114, 2140, 620, 610, 635, 636, 588, 623, 621, 613, 617, 636, 609, 635, 608, 618, 603, 636, 610, 3352, 3348, 3341, 3358, 3337, 3374, 3337, 3351, 5317, 5339, 5334, 5318, 5338, 8738, 8751, 8739, 8749, 8738, 8766, 273, 259, 260, 278, 293, 265, 272, 259, 276, 307, 276, 266, 5927, 5929, 5936, 5943, 5894, 5930, 5939, 5920, 5943, 5904, 5943, 5929, 3211, 3205, 3228, 3227, 3243, 3208, 3210, 3202, 3214, 3227, 3206, 3228, 3207, 3213, 3260, 3227, 3205    };

    // Rebuilds an obfuscated string by XOR-ing a slice of encodedChars with the given key.
    private static String decode(int start, int end, int key) {
        char[] ret = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ret[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(ret);
    }

    @Override
    public void fromJson(PhotoInfo.CoverInfo coverInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        coverInfo.coverUrl = jsonObject.optString(decode(0, 8, 5924));
        // A missing width or height becomes 0 through optInt, so callers sizing a view should
        // treat 0 as unknown.
        coverInfo.width = jsonObject.optInt(decode(8, 13, 3374));
        coverInfo.height = jsonObject.optInt(decode(13, 19, 3920));
        coverInfo.webpCoverUrl = jsonObject.optString(decode(19, 31, 2302));
        coverInfo.blurCoverUrl = jsonObject.optString(decode(31, 43, 2096));
        coverInfo.blurBackgroundUrl = jsonObject.optString(decode(43, 60, 526));
    }

    @Override
    public JSONObject toJson(PhotoInfo.CoverInfo coverInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Fields are written in the same order they are read, one putValue call each, into the
        // caller's object when one is supplied.
        JsonUtils.putValue(jsonObject,decode(60, 68, 3451), coverInfo.coverUrl);
        JsonUtils.putValue(jsonObject,decode(68, 73, 5298), coverInfo.width);
        JsonUtils.putValue(jsonObject,decode(73, 79, 8778), coverInfo.height);
        JsonUtils.putValue(jsonObject,decode(79, 91, 358), coverInfo.webpCoverUrl);
        JsonUtils.putValue(jsonObject,decode(91, 103, 5957), coverInfo.blurCoverUrl);
        JsonUtils.putValue(jsonObject,decode(103, 120, 3305), coverInfo.blurBackgroundUrl);
        return jsonObject;
    }
}
