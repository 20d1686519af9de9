/*
 * Carries the three string fields of a TemplateConfig to and from a JSONObject. parseJson reads
 * each with optString and toJson writes each with JsonUtils.putValue, decoding the key names from
 * encodedStrings on every call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TemplateConfigJsonParser implements JsonConverter<SdkConfigData.TemplateConfig> {

    /**
     * Read keys use slices 0-5, 5-14 and 14-24 and write keys use 24-29, 29-38 and 38-48; lengths
     * pair up as 5, 9 and 10.
     */
    private static short[] encodedStrings = {4069, 4024, 4056, 4095, 4065, 1367, 1290, 1385, 1370, 1357, 1356, 1366, 1360, 1361, 7800, 7717, 7763, 7800, 7797, 7795, 7803, 7779, 7781, 7805, 5528, 5573, 5541, 5506, 5532, 9023, 9058, 8961, 9010, 8997, 8996, 9022, 9016, 9017, 5584, 5517, 5627, 5584, 5597, 5595, 5587, 5579, 5581, 5589};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        // decodeString(14, 24, ...) returns 10 characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(SdkConfigData.TemplateConfig templateConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Absent entries become empty strings rather than null.
        templateConfig.h5Url = jsonObject.optString(decodeString(0, 5, 3981));
        templateConfig.h5Version = jsonObject.optString(decodeString(5, 14, 1343));
        // An empty checksum after a parse can mean either a missing key or an empty value.
        templateConfig.h5Checksum = jsonObject.optString(decodeString(14, 24, 7696));
    }

    @Override
    public JSONObject toJson(SdkConfigData.TemplateConfig templateConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A null object argument is replaced by a fresh JSONObject, and all three fields go into
        // whichever object is used.
        JsonUtils.putValue(jsonObject, decodeString(24, 29, 5616), templateConfig.h5Url);
        JsonUtils.putValue(jsonObject, decodeString(29, 38, 9047), templateConfig.h5Version);
        JsonUtils.putValue(jsonObject, decodeString(38, 48, 5560), templateConfig.h5Checksum);
        return jsonObject;
    }
}
