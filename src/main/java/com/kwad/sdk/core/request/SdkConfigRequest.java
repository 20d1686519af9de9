/*
 * Builds the body of the SDK-config request: a one-element array holding an empty JSON object,
 * plus the device info string. Both keys are produced by decode from encodedChars, and getUrl
 * targets the config endpoint.
 */
package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.utils.JsonUtils;
import com.kwad.sdk.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfigRequest extends BaseRequest {
    private static short[] encodedChars = new short[] { 9337, 9341, 9312, 9305, 9342, 9334, 9343, 9286, 9303, 9303,
            9331, 9286, 9280 };

    private static String decode(int start, int end, int key) {
        char[] retStr = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
        }
        return new String(retStr);
    }

    public SdkConfigRequest() {
        JSONArray jsonArray = new JSONArray();
        JsonUtils.putJson(jsonArray, new JSONObject());
        put(decode(0, 7, 9232), jsonArray);
        String deviceInfo = ViewUtils.getDeviceInfo(KsAdSDKImpl.get().getContext());
        putString(decode(7, 13, 9255), deviceInfo);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getSdkConfigUrl();
    }

    /**
     * Overrides isAllowed to return true for every instance of this request.
     */
    @Override
    protected boolean isAllowed() {
        return true;
    }
}
