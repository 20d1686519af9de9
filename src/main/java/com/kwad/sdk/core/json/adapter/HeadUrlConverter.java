/*
 * Reads and writes the cdn and url strings of a live user's head-image entry as JSON. The keys are
 * three characters long and decode builds them from encodedData.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class HeadUrlConverter implements JsonConverter<LiveInfo.User.HeadUrl> {
    @Override
    public void parseJson(LiveInfo.User.HeadUrl parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        // Absent keys yield "" from optString. A null json returns early and leaves both fields
        // untouched.
        parseData.cdn = json.optString(decode(0, 3, 9069));
        parseData.url = json.optString(decode(3, 6, 9125));
    }

    @Override
    public JSONObject toJson(LiveInfo.User.HeadUrl parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Write keys use slices 6 to 8 and 9 to 11, not the read slices.
        JsonUtils.putValue(jsonObject, decode(6, 9, 3850), parseData.cdn);
        JsonUtils.putValue(jsonObject, decode(9, 12, 8128), parseData.url);
        return jsonObject;
    }

    // Keys are XOR-masked; decodes the slice [start, end) of encodedData with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedData[start + i] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedData = new short[]
    {
        8974,8969,8963,9168,9175,9161,3945,3950,3940,8117,
        8114,8108
    };
};
