/*
 * Reads and writes a TemplateConfigMap made of two nested TemplateConfig sections. parseJson
 * creates a new TemplateConfig for each section and lets its parseJson read the matching
 * sub-object. toJson hands both config objects to JsonUtils.putValue. Key names are decoded from
 * encodedStrings on each call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class TemplateConfigMapJsonParser implements JsonConverter<SdkConfigData.TemplateConfigMap> {

    /**
     * Read keys take slices 0-23 and 23-49 and write keys take 49-72 and 72-98, matching lengths
     * 23 and 26.
     */
    private static short[] encodedStrings = {379, 368, 360, 369, 371, 368, 382, 379, 335, 368, 367, 328, 374, 369, 379, 368, 360, 348, 368, 369, 377, 374, 376, 2114, 2117, 2136, 2126, 2137, 2143, 2168, 2120, 2137, 2126, 2126, 2117, 2175, 2126, 2118, 2139, 2119, 2122, 2143, 2126, 2152, 2116, 2117, 2125, 2114, 2124, 34, 41, 49, 40, 42, 41, 39, 34, 22, 41, 54, 17, 47, 40, 34, 41, 49, 5, 41, 40, 32, 47, 33, 5611, 5612, 5617, 5607, 5616, 5622, 5585, 5601, 5616, 5607, 5607, 5612, 5590, 5607, 5615, 5618, 5614, 5603, 5622, 5607, 5569, 5613, 5612, 5604, 5611, 5605};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Created before the nested parse, so after a normal return neither config is null, even
        // when its section is absent.
        templateConfigMap.downloadPopWindowConfig = new SdkConfigData.TemplateConfig();
        // optJSONObject returns null when the section is missing or isn't an object, and that null
        // is passed on to TemplateConfig.parseJson.
        templateConfigMap.downloadPopWindowConfig.parseJson(jsonObject.optJSONObject(decodeString(0, 23, 287)));
        templateConfigMap.insertScreenTemplateConfig = new SdkConfigData.TemplateConfig();
        templateConfigMap.insertScreenTemplateConfig.parseJson(jsonObject.optJSONObject(decodeString(23, 49, 2091)));
    }

    @Override
    public JSONObject toJson(SdkConfigData.TemplateConfigMap templateConfigMap, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each nested config goes to putValue as a whole object, and JsonUtils decides how it is
        // written.
        JsonUtils.putValue(jsonObject, decodeString(49, 72, 70), templateConfigMap.downloadPopWindowConfig);
        JsonUtils.putValue(jsonObject, decodeString(72, 98, 5506), templateConfigMap.insertScreenTemplateConfig);
        return jsonObject;
    }
}
