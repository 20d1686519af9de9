/*
 * Carries a ReportInfo's int id and string content to and from a JSONObject. parseJson reads with
 * optInt and optString and toJson writes with JsonUtils.putValue, decoding every key name from
 * encodedStrings at the time of use.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ReportInfoJsonParser implements JsonConverter<ReportInfo> {

    /**
     * Read slices 0-8 and 8-15 pair with write slices 15-23 and 23-30, matching lengths 8 and 7.
     */
    private static short[] encodedStrings = {3960, 3951, 3962, 3941, 3960, 3966, 3907, 3950, 7347, 7359, 7358, 7332, 7349, 7358, 7332, 181, 162, 183, 168, 181, 179, 142, 163, 1047, 1051, 1050, 1024, 1041, 1050, 1024};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(ReportInfo reportInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric id becomes 0.
        reportInfo.reportId = jsonObject.optInt(decodeString(0, 8, 3850));
        // optString falls back to the empty string, so a completed parse never leaves content
        // null.
        reportInfo.content = jsonObject.optString(decodeString(8, 15, 7376));
    }

    @Override
    public JSONObject toJson(ReportInfo reportInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(15, 23, 199), reportInfo.reportId);
        // content is written as is, so a null field reaches putValue unchanged.
        JsonUtils.putValue(jsonObject, decodeString(23, 30, 1140), reportInfo.content);
        return jsonObject;
    }
}
