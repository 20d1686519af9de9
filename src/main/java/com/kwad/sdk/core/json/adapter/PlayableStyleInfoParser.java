/*
 * Maps the single playableOrientation int of AdInfo.PlayableStyleInfo to and from JSON, with both
 * key names rebuilt from XOR-encoded entries in encodedTable.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PlayableStyleInfoParser implements JsonConverter<AdInfo.PlayableStyleInfo> {
    private static short[] encodedTable ={ 3021, 3025, 3036, 3012, 3036, 3039, 3025, 3032, 3058, 3023, 3028, 3032, 3027, 3017, 3036, 3017, 3028, 3026, 3027, 600, 580, 585, 593, 585, 586, 580, 589, 615, 602, 577, 589, 582, 604, 585, 604, 577, 583, 582, };
    // XOR-decodes the entries [i, j) of encodedTable with key k
    private static String decodeText(int start, int end, int key){char[] c = new char[end - start];for(int index = 0; index<end-start; index++){c[index]=(char)(encodedTable[start + index]^key);}return new String(c);}
    @Override
    public void fromJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject json) {
        // Null input leaves playableOrientation unchanged.
        if (json == null) {
            return;
        }
        // optInt gives 0 when the key is missing or not numeric; the 19-character key comes from
        // entries 0 to 18, each XORed with 3005.
        playableStyleInfo.playableOrientation = json.optInt(decodeText(0,19,3005));
    }

    @Override
    public JSONObject toJson(AdInfo.PlayableStyleInfo playableStyleInfo, JSONObject json) {
        // Fills the caller's object if given, otherwise a new one, and returns it.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, decodeText(19,38,552), playableStyleInfo.playableOrientation);
        return result;
    }
}
