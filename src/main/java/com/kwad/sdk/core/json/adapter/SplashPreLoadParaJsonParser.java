/*
 * Converts a splash PreLoadPara's long time and int status to and from a JSONObject. parseJson
 * reads them with optLong and optInt, and toJson writes them with JsonUtils.putValue. Key names
 * are decoded from encodedStrings on each call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class SplashPreLoadParaJsonParser implements JsonConverter<SplashPreloadManager.PreLoadPara> {

    /**
     * Read slices 0-10 and 10-25 pair with write slices 25-35 and 35-50, matching lengths 10 and
     * 15.
     */
    private static short[] encodedStrings = {6804, 6807, 6805, 6786, 6790, 6787, 6835, 6798, 6794, 6786, 6246, 6268, 6233, 6254, 6243, 6246, 6251, 6237, 6250, 6267, 6266, 6269, 6241, 6250, 6251, 4485, 4486, 4484, 4499, 4503, 4498, 4514, 4511, 4507, 4499, 2181, 2207, 2234, 2189, 2176, 2181, 2184, 2238, 2185, 2200, 2201, 2206, 2178, 2185, 2184};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(SplashPreloadManager.PreLoadPara preLoadPara, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric time sets spreadTime to 0.
        preLoadPara.spreadTime = jsonObject.optLong(decodeString(0, 10, 6887));
        // optInt coerces numbers and numeric strings (2.9 becomes 2), but a JSON boolean isn't
        // converted and yields 0.
        preLoadPara.isValidReturned = jsonObject.optInt(decodeString(10, 25, 6159));
    }

    @Override
    public JSONObject toJson(SplashPreloadManager.PreLoadPara preLoadPara, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Both fields are written from their current values.
        JsonUtils.putValue(jsonObject, decodeString(25, 35, 4598), preLoadPara.spreadTime);
        JsonUtils.putValue(jsonObject, decodeString(35, 50, 2284), preLoadPara.isValidReturned);
        return jsonObject;
    }
}
