/*
 * Builds the body of an ad-submit request on BaseRequest and names its endpoint. The constructor
 * wraps the single ad info in a one-element JSON array, then adds scene info, source id, scene
 * type and device info under keys decoded from the masked table.
 */
package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ViewUtils;

import org.json.JSONArray;

public class AdSubmitRequest extends BaseRequest {
    private static short[] encoded = {8620, 8616, 8629, 8588, 8619, 8611, 8618, 8650, 8646, 8647, 8669, 8652, 8647,
            8669, 8672, 8647, 8655, 8646, 1192, 1200, 1207, 1196, 1207, 1169, 1212, 4454, 4458, 4459, 4465, 4448, 4459,
            4465, 4438, 4458, 4464, 4471, 4454, 4448, 4433, 4476, 4469, 4448, 1623, 1606, 1606, 1634, 1623, 1617};

    // Strings are stored XOR-masked in the table above.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The constructor reads these fields once; adInfo must be non-null because its toJson is
     * called directly.
     */
    public static class AdSubmitParams {
        public SceneExtraInfo adInfo;
        public StatusInfo sceneInfo;
        public String sourceId;
        public int sceneType;
    }

    public AdSubmitRequest(AdSubmitParams params) {
        final JSONArray adInfoArray = new JSONArray();
        // A one-element array, so the ad info is sent in the same list shape that
        // AdListReportRequest uses.
        JsonUtils.putJson(adInfoArray, params.adInfo.toJson());
        put(decode(0, 7, 8645), adInfoArray);
        put(decode(7, 18, 8617), params.sceneInfo);
        putString(decode(18, 25, 1240), params.sourceId);
        put(decode(25, 42, 4357), params.sceneType);
        putString(decode(42, 48, 1590), ViewUtils.getDeviceInfo(KsAdSDKImpl.get().getContext()));
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getAdSubmitUrl();
    }

}
