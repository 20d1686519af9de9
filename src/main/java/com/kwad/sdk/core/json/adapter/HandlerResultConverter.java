/*
 * Maps the integer value of a HandlerResult to and from a JSONObject, rebuilding the key on each
 * call from encodedChars: indexes 0-6 with one mask for reading, and 6-12 with another for
 * writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsHandlerRegistry;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class HandlerResultConverter implements JsonConverter<JsHandlerRegistry.HandlerResult> {
    private static short[] encodedChars = {937, 942, 955, 942, 943, 937, 8901, 8898, 8919, 8898, 8899, 8901};

    // XOR-decodes the slice [start, end) of encodedChars with the given mask
    private static String decodeChars(int start, int end, int mask) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(JsHandlerRegistry.HandlerResult handlerResult, JSONObject json) {
        if (json != null) {
            // A null json leaves handlerResult untouched, while an absent or non-numeric key sets
            // value to 0.
            handlerResult.value = json.optInt(decodeChars(0, 6, 986));
        }
    }

    @Override
    public JSONObject toJson(JsHandlerRegistry.HandlerResult handlerResult, JSONObject json) {
        if (json == null) {
            // Creating the object lets callers pass null and still get a filled result back.
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeChars(6, 12, 8886), handlerResult.value);
        return json;
    }
}
