/*
 * Reads and writes the material section of an ad: a material type, a video voice flag and a list
 * of features. Key names and the two parse defaults are rebuilt by decode from XOR-encoded shorts,
 * each slice with its own key.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMaterialInfoJsonParser implements JsonConverter<AdInfo.AdMaterialInfo> {
    /**
     * Same scheme as the other parsers: a slice of encodedStrings XORed with key gives one char
     * per short.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int offset = 0; offset < end - start; offset++) {
            chars[offset] = (char) (key ^ encodedStrings[start + offset]);
        }
        return new String(chars);
    }

    /**
     * The single entry at 0 and the run from 13 to 18 hold default values, not keys. toJson reads
     * its keys from 43 onward.
     */
    private static short[] encodedStrings = {9186, 1707, 1703, 1714, 1699, 1716, 1711, 1703, 1706, 1682, 1727, 1718, 1699, 9045, 9042, 9055, 9024, 9046, 3605, 3594, 3591, 3590, 3596, 3637, 3596, 3594, 3584, 3590, 4774, 4778, 4799, 4782, 4793, 4770, 4778, 4775, 4749, 4782, 4778, 4799, 4798, 4793, 4782, 196, 200, 221, 204, 219, 192, 200, 197, 253, 208, 217, 204, 1302, 1289, 1284, 1285, 1295, 1334, 1295, 1289, 1283, 1285, 8324, 8328, 8349, 8332, 8347, 8320, 8328, 8325, 8367, 8332, 8328, 8349, 8348, 8347, 8332,};

    @Override
    public void parseJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject json) {
        if (json != null) {
            // The decoded default is parsed as an int. If that text were not a number, the Integer
            // constructor would throw NumberFormatException before any field is set.
            int intValue = new Integer(decode(0, 1, 9168)).intValue();
            adMaterialInfo.materialType = json.optInt(decode(1, 13, 1734), intValue);
            // Boolean(String) gives true only for the text "true" in any letter case, so any other
            // decoded value makes false the default.
            boolean booleanValue = new Boolean(decode(13, 18, 9011)).booleanValue();
            adMaterialInfo.videoVoice = json.optBoolean(decode(18, 28, 3683), booleanValue);
            // The list is recreated even when the array is missing, leaving it empty. Entries that
            // are not objects still add a feature parsed from null.
            adMaterialInfo.materialFeatureList = new ArrayList();
            JSONArray featureArray = json.optJSONArray(decode(28, 43, 4811));
            if (featureArray != null) {
                for (int i = 0; i < featureArray.length(); i++) {
                    AdInfo.AdMaterialInfo.MaterialFeature materialFeature = new AdInfo.AdMaterialInfo.MaterialFeature();
                    materialFeature.parseJson(featureArray.optJSONObject(i));
                    adMaterialInfo.materialFeatureList.add(materialFeature);
                }
            }
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Writes the three fields under keys from slices 43 to 80, through the same
        // JsonUtils.putValue path the other parsers use.
        JsonUtils.putValue(json, decode(43, 55, 169), adMaterialInfo.materialType);
        JsonUtils.putValue(json, decode(55, 65, 1376), adMaterialInfo.videoVoice);
        JsonUtils.putValue(json, decode(65, 80, 8425), adMaterialInfo.materialFeatureList);
        return json;
    }
}
