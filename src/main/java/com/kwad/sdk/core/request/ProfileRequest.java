package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;

/**
 * Asks for an author's profile: carries only the client info as a one-element array and the
 * author's id.
 */
public class ProfileRequest extends BaseRequest {
    private static short[] encodedChars = {364, 360, 373, 332, 363, 355, 362, 2651, 2639, 2638, 2642, 2645, 2632,
            2675, 2654};

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    public ProfileRequest(SceneExtraInfo clientInfo, long authorId) {
        JSONArray clientTraceArray = new JSONArray();
        // clientInfo must be non-null, since toJson is called on it with no check.
        JsonUtils.putJson(clientTraceArray, clientInfo.toJson());
        put(decodeString(0, 7, 261), clientTraceArray);
        put(decodeString(7, 15, 2618), authorId);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getProfileUrl();
    }
}
