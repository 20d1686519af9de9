/*
 * Converts a live stream record between a LiveInfo and a JSONObject, including a nested user
 * object and a list of cover thumbnail entries. parseJson reads the flat string fields directly
 * and hands each nested object to that object's own parseJson. It also rebuilds the thumbnail list
 * from a JSON array. toJson writes all seven fields, passing the user and list objects straight to
 * JsonUtils.putValue. Key strings come from decodeString over encodedChars, with [0,71) for
 * reading and [71,142) for writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.live.mode.LiveInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class LiveInfoParser implements JsonConverter<LiveInfo> {
    /**
     * Read keys fill [0,71) in the order the fields are parsed, and write keys fill [71,142) in
     * the order toJson writes them.
     */
    private static short[] encodedChars = {989, 984,
            967, 980, 994, 965, 963,
            980, 976, 988, 1016, 981,
            3671, 3665, 3655, 3664,
            2545, 2541, 2528, 2552,
            2504, 2543, 2535, 2542,
            9246, 9226, 9243, 9238,
            9242, 9233, 9244, 9242,
            9276, 9232, 9226, 9233,
            9227, 7651, 7649, 7664,
            7668, 7657, 7663, 7662,
            4469, 4473, 4448, 4467,
            4452, 4425, 4450, 4478,
            4451, 4475, 4468, 4472,
            4471, 4479, 4474, 4425,
            4451, 4452, 4474, 4453,
            9133, 9136, 9144, 9111,
            9148, 9129, 9135,
            1217, 1220, 1243, 1224, 1278,
            1241, 1247, 1224, 1228, 1216,
            1252, 1225, 2699, 2701, 2715,
            2700, 1108, 1096, 1093,
            1117, 1133, 1098, 1090, 1099,
            6259, 6247, 6262, 6267,
            6263, 6268, 6257, 6263,
            6225, 6269, 6247, 6268,
            6246, 6541, 6543, 6558, 6554,
            6535, 6529, 6528,
            7351, 7355, 7330, 7345,
            7334, 7307, 7328, 7356,
            7329, 7353, 7350, 7354,
            7349, 7357, 7352, 7307,
            7329, 7334, 7352, 7335, 1045,
            1032, 1024, 1071, 1028, 1041, 1047};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // Length is end minus start; for example, (44,64) produces the 20-char key of the
        // thumbnail array.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(LiveInfo liveInfo, JSONObject json) {
        // A null source returns before any field is set, so user and cover_thumbnail_urls keep
        // their earlier values.
        if (json == null) {
            return;
        }
        liveInfo.liveStreamId = json.optString(decodeString(0,12,945));
        // A new User is attached on every parse, even when the nested object is missing, so
        // liveInfo.user is non-null after a non-null parse; optJSONObject passes null to
        // user.parseJson when the key is absent or not an object.
        LiveInfo.User user = new LiveInfo.User();
        liveInfo.user = user;
        user.parseJson(json.optJSONObject(decodeString(12,16,3618)));
        liveInfo.playInfo = json.optString(decodeString(16,24,2433));
        liveInfo.audienceCount = json.optString(decodeString(24,37,9343));
        liveInfo.caption = json.optString(decodeString(37,44,7552));
        // The list is replaced rather than cleared, so it starts empty on every parse and stays
        // empty, not null, when the array is missing.
        liveInfo.cover_thumbnail_urls = new ArrayList<>();
        JSONArray array = json.optJSONArray(decodeString(44,64,4374));
        if (array != null) {
            // An entry is added for every element, including elements that aren't objects, for
            // which optJSONObject passes null to parseJson; list order follows array order.
            for (int i = 0; i < array.length(); i++) {
                LiveInfo.CoverThumbnailUrl coverThumbnailUrl = new LiveInfo.CoverThumbnailUrl();
                coverThumbnailUrl.parseJson(array.optJSONObject(i));
                liveInfo.cover_thumbnail_urls.add(coverThumbnailUrl);
            }
        }
        // Read last, but its key slice [64,71) directly follows the thumbnail key in the table.
        liveInfo.exp_tag = json.optString(decodeString(64,71,9160));

    }

    @Override
    public JSONObject toJson(LiveInfo liveInfo, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            // Null is swapped for a new object; a supplied object is filled in place and returned.
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(71,83,1197), liveInfo.liveStreamId);
        JsonUtils.putValue(result, decodeString(83,87,2814), liveInfo.user);
        JsonUtils.putValue(result, decodeString(87,95,1060), liveInfo.playInfo);
        JsonUtils.putValue(result, decodeString(95,108,6162), liveInfo.audienceCount);
        JsonUtils.putValue(result, decodeString(108,115,6638), liveInfo.caption);
        JsonUtils.putValue(result, decodeString(115,135,7380), liveInfo.cover_thumbnail_urls);
        JsonUtils.putValue(result, decodeString(135,142,1136), liveInfo.exp_tag);
        return result;
    }
}
