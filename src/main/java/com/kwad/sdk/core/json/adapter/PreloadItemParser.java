/*
 * Converts a SplashPreloadManager.PreLoadItem to and from JSON as two long time values and a
 * string id. Keys are XOR-encoded runs in encodedTable decoded per call, with entries 0 to 28 for
 * reading and 29 to 57 for writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PreloadItemParser implements JsonConverter<SplashPreloadManager.PreLoadItem> {
    private static short[] encodedTable ={ 3329, 3331, 3329, 3338, 3335, 3382, 3339, 3343, 3335, 2543, 2546, 2554, 2531, 2552, 2543, 2542, 2526, 2531, 2535, 2543, 3186, 3184, 3175, 3182, 3181, 3171, 3174, 3147, 3174, 303, 301, 303, 292, 297, 280, 293, 289, 297, 1323, 1334, 1342, 1319, 1340, 1323, 1322, 1306, 1319, 1315, 1323, 913, 915, 900, 909, 910, 896, 901, 936, 901, };
    // XOR-decodes the entries [i, j) of encodedTable with key k
    private static String decodeText(int start, int end, int key){char[] c = new char[end - start];for(int index = 0; index<end-start; index++){c[index]=(char)(encodedTable[start + index]^key);}return new String(c);}
    @Override
    public void fromJson(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject json) {
        // Null input leaves the item unchanged.
        if (json == null) {
            return;
        }
        // Missing or non-numeric times read as 0 through optLong.
        preLoadItem.cacheTime = json.optLong(decodeText(0,9,3426));
        preLoadItem.expiredTime = json.optLong(decodeText(9,20,2442));
        // optString yields an empty string, not null, when the id is absent.
        preLoadItem.preloadId = json.optString(decodeText(20,29,3074));
    }

    @Override
    public JSONObject toJson(SplashPreloadManager.PreLoadItem preLoadItem, JSONObject json) {
        // Writes into the caller's object when it is non-null and returns it; otherwise a new
        // object is filled and returned.
        JSONObject result = json == null ? new JSONObject() : json;
        JsonUtils.putValue(result, decodeText(29,38,332), preLoadItem.cacheTime);
        JsonUtils.putValue(result, decodeText(38,49,1358), preLoadItem.expiredTime);
        JsonUtils.putValue(result, decodeText(49,58,993), preLoadItem.preloadId);
        return result;
    }
}
