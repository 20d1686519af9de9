/*
 * Moves the single int value of a JS report handler parameter to and from a JSONObject, with the
 * key rebuilt by decodeString from encodedChars: slice [0,13) when reading and [13,26) when
 * writing.
 */
package com.kwad.sdk.core.json.adapter;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsReportHandler;
import com.kwad.sdk.utils.JsonUtils;

public class JsHandlerIntParamsParser implements JsonConverter<JsReportHandler.JsHandlerIntParams> {
    private static short[] encodedChars = {1009, 1004, 1021, 1013,
            987, 1012, 1009, 1019, 1011,
            972, 993, 1000, 1021,
            4196, 4217, 4200, 4192, 4174,
            4193, 4196, 4206, 4198,
            4185, 4212, 4221, 4200};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // Builds a string of end minus start chars, each slot being encodedChars[start + i] XOR
        // key.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsReportHandler.JsHandlerIntParams params, JSONObject json) {
        // Parsing a null source keeps the current value.
        if (json == null) {
            return;
        }
        // optInt falls back to 0 when the key is absent or not numeric.
        params.value = json.optInt(decodeString(0,13,920));

    }

    @Override
    public JSONObject toJson(JsReportHandler.JsHandlerIntParams params, JSONObject json) {
        JSONObject result = json;
        // A supplied object is written into and returned; null is swapped for a new one.
        if (json == null) {
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(13,26,4109), params.value);
        return result;
    }
    }
