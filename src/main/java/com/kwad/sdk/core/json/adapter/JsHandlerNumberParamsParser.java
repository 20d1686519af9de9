/*
 * Converts a number parameter holding double, int and long forms of one value between a
 * JsHandlerNumberParams and a JSONObject. parseJson reads three keys decoded from [0,24) of
 * encodedChars, each with the matching org.json opt getter. toJson writes the same three fields
 * under keys decoded from [24,48).
 */
package com.kwad.sdk.core.json.adapter;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.JsValueHandler.JsHandlerNumberParams;
import com.kwad.sdk.utils.JsonUtils;

public class JsHandlerNumberParamsParser implements JsonConverter<JsHandlerNumberParams> {
    private static short[] encodedChars = {2398, 2396, 2369,
            2377, 2396, 2379, 2397,
            2397, 4821, 4818, 4807,
            4818, 4819, 4821, 8391,
            8412, 8391, 8402, 8415,
            8433, 8394, 8391, 8406,
            8384, 357, 359, 378, 370,
            359, 368, 358, 358, 4273,
            4278, 4259, 4278, 4279,
            4273, 2669, 2678, 2669,
            2680, 2677, 2651, 2656,
            2669, 2684, 2666};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // One output char per index in [start, end); bounds outside the array throw at run time.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(JsHandlerNumberParams jsHandlerNumberParams, JSONObject json) {
        // With a null source no field is touched.
        if (json == null) {
            return;
        }
        // optDouble gives NaN, not 0, for a missing or non-numeric key, unlike the int and long
        // reads below, which give 0.
        jsHandlerNumberParams.doubleValue = json.optDouble(decodeString(0,8,2350));
        jsHandlerNumberParams.intValue = json.optInt(decodeString(8,14,4774));
        // The long is read on its own, not derived from the int or double value, so the three
        // fields can differ.
        jsHandlerNumberParams.longValue = json.optLong(decodeString(14,24,8371));

    }

    @Override
    public JSONObject toJson(JsHandlerNumberParams jsHandlerNumberParams, JSONObject json) {
        JSONObject result = json;
        if (json == null) {
            // Null is swapped for a new object; a supplied object is filled in place and returned.
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(24,32,277), jsHandlerNumberParams.doubleValue);
        JsonUtils.putValue(result, decodeString(32,38,4290), jsHandlerNumberParams.intValue);
        JsonUtils.putValue(result, decodeString(38,48,2585), jsHandlerNumberParams.longValue);
        return result;
    }
    }
