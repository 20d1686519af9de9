/*
 * Converts a SensorInfo to and from a JSONObject. parseJson copies one int and one long from the
 * object into the sensor fields, and toJson writes the same two fields back. decodeString rebuilds
 * each key name from encodedStrings on every call, with reading and writing drawing on separate
 * slices and keys.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.collector.detect.SensorInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class CollectorItemJsonParser implements JsonConverter<SensorInfo> {

    /**
     * Read keys come from slices 0-10 and 10-19 and write keys from 19-29 and 29-38; each read
     * slice is as long as its write slice (10 and 9).
     */
    private static short[] encodedStrings = {7079, 7089, 7098, 7079, 7099, 7078, 7040, 7085, 7076, 7089, 1867, 1878, 1874, 1882, 1868, 1867, 1886, 1874, 1871, 5347, 5365, 5374, 5347, 5375, 5346, 5316, 5353, 5344, 5365, 1968, 1965, 1961, 1953, 1975, 1968, 1957, 1961, 1972};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        // The result always has end - start characters, so decodeString(10, 19, ...) yields 9;
        // each short is XORed with the key and narrowed to a 16-bit char.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(SensorInfo sensorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric entry sets sensorType to 0 rather than keeping its earlier
        // value.
        sensorInfo.sensorType = jsonObject.optInt(decodeString(0, 10, 7124));
        sensorInfo.timestamp = jsonObject.optLong(decodeString(10, 19, 1855));
    }

    @Override
    public JSONObject toJson(SensorInfo sensorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // When the caller passes an object, entries are added to it and any other entries it
        // already holds stay.
        JsonUtils.putValue(jsonObject, decodeString(19, 29, 5264), sensorInfo.sensorType);
        JsonUtils.putValue(jsonObject, decodeString(29, 38, 1988), sensorInfo.timestamp);
        return jsonObject;
    }
}
