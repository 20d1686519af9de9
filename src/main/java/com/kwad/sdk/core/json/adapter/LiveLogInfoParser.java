/*
 * Converts the live stream id and experiment tag of a report's live log info between a
 * ReportAction.LiveLogInfo and a JSONObject. parseJson decodes its keys from [0,18) of
 * encodedChars and toJson decodes its keys from [18,36), both through decodeString.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.report.ReportAction;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class LiveLogInfoParser implements JsonConverter<ReportAction.LiveLogInfo> {
    private static short[] encodedChars = {3131, 3134,
            3105, 3122, 3076, 3107,
            3109, 3122, 3126, 3130,
            3102, 3123, 8826, 8807, 8815, 8779, 8830, 8824, 3700, 3697, 3694, 3709, 3659,
            3692, 3690, 3709, 3705, 3701, 3665, 3708, 3520,
            3549, 3541, 3569, 3524, 3522};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // Builds one char per table slot in the half-open range, each XORed with the key.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(ReportAction.LiveLogInfo liveLogInfo, JSONObject json) {
        // No field is changed when the source is null.
        if (json == null) {
            return;
        }
        // optString supplies an empty string for a missing key, so both fields end non-null after
        // a non-null parse.
        liveLogInfo.liveStreamId = json.optString(decodeString(0,12,3159));
        liveLogInfo.expTag = json.optString(decodeString(12,18,8735));

    }

    @Override
    public JSONObject toJson(ReportAction.LiveLogInfo liveLogInfo, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            // A new JSONObject is created only for a null argument; otherwise the given one is
            // written into and returned.
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(18,30,3608), liveLogInfo.liveStreamId);
        JsonUtils.putValue(result, decodeString(30,36,3493), liveLogInfo.expTag);
        return result;
    }
    }
