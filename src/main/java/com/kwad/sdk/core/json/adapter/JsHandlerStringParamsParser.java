/*
 * Moves the one string value of a JS handler parameter between a JsHandlerStringParams and a
 * JSONObject. The key is rebuilt by decodeString from encodedChars: slice [0,10) with key 7249 for
 * reading and [10,20) with key 3549 for writing.
 */
package com.kwad.sdk.core.json.adapter;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsValueHandler.JsHandlerStringParams;
import com.kwad.sdk.utils.JsonUtils;

public class JsHandlerStringParamsParser implements JsonConverter<JsHandlerStringParams> {
    private static short[] encodedChars = {7216, 7221,
            7173, 7220, 7228,
            7201, 7229, 7216,
            7205, 7220,
            3516, 3513, 3465,
            3512, 3504, 3501,
            3505, 3516, 3497, 3512};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // The char array length equals the slice width, ten for both calls in this class.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsHandlerStringParams jsHandlerStringParams, JSONObject json) {
        // A null source leaves value unchanged, possibly null.
        if (json == null) {
            return;
        }
        // optString yields an empty string for a missing key, so after a non-null parse value is
        // never null.
        jsHandlerStringParams.value = json.optString(decodeString(0,10,7249));

    }

    @Override
    public JSONObject toJson(JsHandlerStringParams jsHandlerStringParams, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            // Without a target a new JSONObject is created; otherwise the passed one is mutated
            // and returned.
            result = new JSONObject();
        }
        JsonUtils.putValue(result, decodeString(10,20,3549), jsHandlerStringParams.value);
        return result;
    }
}
