/*
 * Moves a ReportInfo2's integer type and string content between the object and JSON, with the keys
 * built by decode.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ReportInfoConverter implements JsonConverter<AdLogReporter.ReportInfo2> {
    @Override
    public void parseJson(AdLogReporter.ReportInfo2 parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        // A missing type becomes 0 and a missing content becomes "".
        parseData.type = json.optInt(decode(0, 4, 6129));
        parseData.content = json.optString(decode(4, 7, 9290));
    }

    @Override
    public JSONObject toJson(AdLogReporter.ReportInfo2 parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // When the caller supplies an object, both entries go into that object and it is returned;
        // otherwise a new one is created.
        JsonUtils.putValue(jsonObject, decode(7, 11, 7850), parseData.type);
        JsonUtils.putValue(jsonObject, decode(11, 14, 9811), parseData.content);
        return jsonObject;
    }

    // Keys are XOR-masked; decodes the slice [start, end) of encodedData with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedData[start + i] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedData = new short[]
    {
        6034,6046,6037,6036,9255,9273,9261,7881,7877,7886,
        7887,9790,9760,9780
    };
};
