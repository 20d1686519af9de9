/*
 * Maps a NetworkTypeInfo's two int fields to and from a JSONObject. parseJson reads both with
 * optInt and toJson writes both through JsonUtils.putValue, decoding every key name afresh from
 * encodedStrings.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.collector.detect.NetworkTypeInfo;
import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps NetworkTypeInfo type and subtype to and from JSON. parseJson uses slices 0-26 and toJson uses
 * 26-52.
 */
public class CollectorPairJsonParser implements JsonConverter<NetworkTypeInfo> {

    /**
     * Each read slice has the same length as its write slice (10 and 16), and a value survives a
     * round trip only while both slices of a pair decode to the same name.
     */
    private static short[] encodedStrings = {8333, 8341, 8338, 8339, 8344, 8382, 8338, 8328, 8339, 8329, 2496, 2498, 2517, 2504, 2519, 2500, 2545, 2505, 2510, 2511, 2500, 2530, 2510, 2516, 2511, 2517, 7960, 7936, 7943, 7942, 7949, 7979, 7943, 7965, 7942, 7964, 9602, 9600, 9623, 9610, 9621, 9606, 9651, 9611, 9612, 9613, 9606, 9632, 9612, 9622, 9613, 9623};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        // A slice that runs past the array end throws ArrayIndexOutOfBoundsException, and end
        // below start throws NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(NetworkTypeInfo networkInfo, JSONObject jsonObject) {
        // A null object leaves networkInfo untouched; a null networkInfo throws
        // NullPointerException at the first assignment.
        if (jsonObject == null) {
            return;
        }
        networkInfo.networkType = jsonObject.optInt(decodeString(0, 10, 8445));
        // optInt returns 0 both for a missing key and for a value that can't be read as a number,
        // so an absent subtype clears the field.
        networkInfo.networkSubType = jsonObject.optInt(decodeString(10, 26, 2465));
    }

    @Override
    public JSONObject toJson(NetworkTypeInfo networkInfo, JSONObject jsonObject) {
        // A null argument gets a fresh object, so toJson never returns null.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decodeString(26, 36, 8040), networkInfo.networkType);
        JsonUtils.putValue(jsonObject, decodeString(36, 52, 9699), networkInfo.networkSubType);
        return jsonObject;
    }
}
