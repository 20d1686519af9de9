/*
 * Converts an AdStyleInfo.PlayEndInfo to and from JSON as two int fields and three nested objects.
 * fromJson reads the ints with optInt and rebuilds each nested object before handing it the
 * matching child JSONObject. toJson writes all five values through JsonUtils.putValue. Key names
 * are XOR-encoded runs in encodedTable decoded per call, with reads using entries 0 to 70 and
 * writes 71 to 141.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PlayEndInfoParser implements JsonConverter<AdStyleInfo.PlayEndInfo> {
    private static short[] encodedTable ={ 6072, 6069, 6076, 6057, 6768, 6763, 6764, 6772, 6735, 6754, 6765, 6759, 6762, 6765, 6756, 6739, 6754, 6756, 6758, 6704, 5775, 5770, 5817, 5771, 5772, 5805, 5775, 5788, 5770, 5799, 5760, 5768, 5761, 4742, 4749, 4743, 4791, 4748, 4755, 4791, 4748, 4748, 4751, 4769, 4738, 4753, 4778, 4749, 4741, 4748, 8864, 8871, 8890, 8865, 8882, 8871, 8870, 8892, 8873, 8868, 8856, 8873, 8892, 8875, 8864, 8841, 8876, 8833, 8870, 8878, 8871, 2441, 2436, 2445, 2456, 43, 48, 55, 47, 20, 57, 54, 60, 49, 54, 63, 8, 57, 63, 61, 107, 2696, 2701, 2750, 2700, 2699, 2730, 2696, 2715, 2701, 2720, 2695, 2703, 2694, 1074, 1081, 1075, 1027, 1080, 1063, 1027, 1080, 1080, 1083, 1045, 1078, 1061, 1054, 1081, 1073, 1080, 7973, 7970, 7999, 7972, 7991, 7970, 7971, 7993, 7980, 7969, 7965, 7980, 7993, 7982, 7973, 7948, 7977, 7940, 7971, 7979, 7970, };
    // XOR-decodes the entries [i, j) of encodedTable with key k
    private static String decodeText(int start, int end, int key){char[] c = new char[end - start];for(int index = 0; index<end-start; index++){c[index]=(char)(encodedTable[start + index]^key);}return new String(c);}
    @Override
    public void fromJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject json) {
        // Null input returns before any field is touched.
        if (json == null) {
            return;
        }
        playEndInfo.type = json.optInt(decodeText(0,4,6092));
        // A missing or non-numeric value becomes 0 through optInt.
        playEndInfo.showLandingPage3 = json.optInt(decodeText(4,20,6659));
        // A new instance replaces any earlier one even when the child key is missing, in which
        // case parseJson gets null.
        playEndInfo.adWebCardInfo = new AdStyleInfo.PlayEndInfo.AdWebCardInfo();
        playEndInfo.adWebCardInfo.parseJson(json.optJSONObject(decodeText(20,33,5870)));
        playEndInfo.endTopToolBarInfo = new AdStyleInfo.PlayEndInfo.EndTopToolBarInfo();
        playEndInfo.endTopToolBarInfo.parseJson(json.optJSONObject(decodeText(33,50,4835)));
        playEndInfo.horizontalPatchAdInfo = new AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo();
        playEndInfo.horizontalPatchAdInfo.parseJson(json.optJSONObject(decodeText(50,71,8904)));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayEndInfo playEndInfo, JSONObject json) {
        // Writes into the caller's object when it is non-null and returns that same instance.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, decodeText(71,75,2557), playEndInfo.type);
        // decodeText(75,91,88) builds a 16-character key, matching the length of the read key from
        // entries 4 to 19.
        JsonUtils.putValue(result, decodeText(75,91,88), playEndInfo.showLandingPage3);
        JsonUtils.putValue(result, decodeText(91,104,2793), playEndInfo.adWebCardInfo);
        JsonUtils.putValue(result, decodeText(104,121,1111), playEndInfo.endTopToolBarInfo);
        JsonUtils.putValue(result, decodeText(121,142,8013), playEndInfo.horizontalPatchAdInfo);
        return result;
    }
}
