/*
 * Maps the single integer field of an AdAggregateInfo to and from a JSONObject: fromJson fills a
 * given object, and toJson writes into a given or new JSONObject. Each key is rebuilt on every
 * call by XOR-decoding a slice of encodedChars, and each direction uses its own slice and mask.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdAggregateInfoConverter implements JsonConverter<AdInfo.AdAggregateInfo> {
    private static short[] encodedChars = {1973, 1968, 1941, 1971, 1971, 1958, 1969, 1971, 1973, 1952, 1969, 1949, 1978, 1970, 1979, 6282, 6287, 6314, 6284, 6284, 6297, 6286, 6284, 6282, 6303, 6286, 6306, 6277, 6285, 6276};

    // XOR-decodes the slice [start, end) of encodedChars with the given mask
    private static String decodeChars(int start, int end, int mask) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject json) {
        if (json != null) {
            // A missing or non-numeric value makes optInt return 0, which overwrites any earlier
            // value.
            adAggregateInfo.adAggregateInfo = json.optInt(decodeChars(0, 15, 2004));
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeChars(15, 30, 6379), adAggregateInfo.adAggregateInfo);
        return json;
    }
}
