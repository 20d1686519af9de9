/*
 * Builds a report request body from ReportParams and sends it to ApiEndpoints.getReportUrl. The
 * body holds the scene info as a one-element array, the start and end times, the status info and
 * the session id. Each value goes under a key decoded from encodedChars. Callers fill ReportParams
 * before constructing the request, because every field is read once in the constructor.
 */
package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;

public class ReportRequest extends BaseRequest {
    private static short[] encodedChars = {8348, 8344, 8325, 8380, 8347, 8339, 8346, 3027, 3015, 3014, 3034, 3037,
            3008, 3067, 3030, 4602, 4591, 4588, 4551, 4586, 5548, 5536, 5537, 5563, 5546, 5537, 5563, 5510, 5537,
            5545, 5536, 8140, 8159, 8137, 8142, 8143, 8147, 8142};

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public ReportRequest(ReportParams reportParams) {
        JSONArray clientTraceArray = new JSONArray();
        // clientInfo must be non-null; its toJson result is wrapped as the only element of a
        // JSONArray.
        JsonUtils.putJson(clientTraceArray, reportParams.clientInfo.toJson());
        put(decodeString(0, 7, 8437), clientTraceArray);
        put(decodeString(7, 15, 2994), reportParams.startTime);
        put(decodeString(15, 20, 4494), reportParams.endTime);
        put(decodeString(20, 31, 5583), reportParams.statusInfo);
        // sessionId is the only value sent through putString; the other values use put.
        putString(decodeString(31, 38, 8124), reportParams.sessionId);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getReportUrl();
    }

    /**
     * Mutable parameter holder. Unset times default to 0 and unset object fields to null, and they
     * are passed on with those values.
     */
    public static class ReportParams {
        public SceneExtraInfo clientInfo;
        public String sessionId;
        public long startTime;
        public long endTime;
        public StatusInfo statusInfo;
    }
}
