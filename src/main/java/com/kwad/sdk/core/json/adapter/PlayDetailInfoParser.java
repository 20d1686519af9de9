/*
 * Converts an AdStyleInfo.PlayDetailInfo to and from JSON as one int type plus five nested
 * objects, each parsed by its own parseJson. fromJson builds new instances of all five before
 * parsing. toJson writes the type and the five objects back through JsonUtils.putValue. Keys are
 * XOR-encoded runs in encodedTable, decoded on each call, with reads using entries 0 to 76 and
 * writes 77 to 153.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PlayDetailInfoParser implements JsonConverter<AdStyleInfo.PlayDetailInfo> {
    private static short[] encodedTable ={ 3376, 3389, 3380, 3361, 5509, 5508, 5525, 5504, 5512, 5517, 5558, 5508, 5507, 5538, 5504, 5523, 5509, 5544, 5519, 5511, 5518, 5656, 5657, 5640, 5661, 5653, 5648, 5672, 5651, 5644, 5672, 5651, 5651, 5648, 5694, 5661, 5646, 5685, 5650, 5658, 5651, 2246, 2244, 2259, 2254, 2248, 2249, 2277, 2246, 2261, 2286, 2249, 2241, 2248, 2528, 2545, 2532, 2547, 2552, 2513, 2548, 2521, 2558, 2550, 2559, 4595, 4589, 4576, 4579, 4577, 4592, 4549, 4576, 4557, 4586, 4578, 4587, 9671, 9674, 9667, 9686, 8102, 8103, 8118, 8099, 8107, 8110, 8085, 8103, 8096, 8065, 8099, 8112, 8102, 8075, 8108, 8100, 8109, 218, 219, 202, 223, 215, 210, 234, 209, 206, 234, 209, 209, 210, 252, 223, 204, 247, 208, 216, 209, 4804, 4806, 4817, 4812, 4810, 4811, 4839, 4804, 4823, 4844, 4811, 4803, 4810, 1053, 1036, 1049, 1038, 1029, 1068, 1033, 1060, 1027, 1035, 1026, 5194, 5204, 5209, 5210, 5208, 5193, 5244, 5209, 5236, 5203, 5211, 5202, };
    // XOR-decodes the entries [i, j) of encodedTable with key k
    private static String decodeText(int start, int end, int key){char[] c = new char[end - start];for(int index = 0; index<end-start; index++){c[index]=(char)(encodedTable[start + index]^key);}return new String(c);}
    @Override
    public void fromJson(AdStyleInfo.PlayDetailInfo playDetailInfo, JSONObject json) {
        // Null input changes nothing, so type and all five objects keep their prior values.
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric type, so an absent type looks the same as a
        // stored 0.
        playDetailInfo.type = json.optInt(decodeText(0,4,3396));
        // Created even when the child key is absent; parseJson then receives the null that
        // optJSONObject returns.
        playDetailInfo.detailWebCardInfo = new AdStyleInfo.PlayDetailInfo.DetailWebCardInfo();
        playDetailInfo.detailWebCardInfo.parseJson(json.optJSONObject(decodeText(4,21,5601)));
        playDetailInfo.detailTopToolBarInfo = new AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo();
        playDetailInfo.detailTopToolBarInfo.parseJson(json.optJSONObject(decodeText(21,41,5756)));
        playDetailInfo.actionBarInfo = new AdStyleInfo.PlayDetailInfo.ActionBarInfo();
        playDetailInfo.actionBarInfo.parseJson(json.optJSONObject(decodeText(41,54,2215)));
        playDetailInfo.patchAdInfo = new AdStyleInfo.PlayDetailInfo.PatchAdInfo();
        playDetailInfo.patchAdInfo.parseJson(json.optJSONObject(decodeText(54,65,2448)));
        playDetailInfo.widgetAdInfo = new AdStyleInfo.PlayDetailInfo.WidgetAdInfo();
        playDetailInfo.widgetAdInfo.parseJson(json.optJSONObject(decodeText(65,77,4484)));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo playDetailInfo, JSONObject json) {
        // Reuses the caller's object if non-null, else creates one, and either way the same
        // instance is returned.
        JSONObject result = json == null ? new JSONObject() : json;
        // decodeText(77,81,9651) yields a 4-character key, the same length as the read key built
        // from entries 0 to 3.
        JsonUtils.putValue(result, decodeText(77,81,9651), playDetailInfo.type);
        JsonUtils.putValue(result, decodeText(81,98,8130), playDetailInfo.detailWebCardInfo);
        JsonUtils.putValue(result, decodeText(98,118,190), playDetailInfo.detailTopToolBarInfo);
        JsonUtils.putValue(result, decodeText(118,131,4773), playDetailInfo.actionBarInfo);
        JsonUtils.putValue(result, decodeText(131,142,1133), playDetailInfo.patchAdInfo);
        JsonUtils.putValue(result, decodeText(142,154,5181), playDetailInfo.widgetAdInfo);
        return result;
    }
}
