package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.deviceinfo.PairInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps PairInfo to and from a JSON object. Key names are stored XOR-encoded in encodedChars and
 * rebuilt on every call. The read keys use slices [0,15) and [15,26), and the write keys use
 * [26,41) and [41,52), so the 52 entries are split four ways.
 */
public class StringPairJsonParser
        implements JsonConverter<PairInfo> {

    private static short[] encodedChars = new short[]{
            754, 753, 753, 752, 725, 752, 732,673, 706, 753, 742, 743, 765, 763, 762, 70, 69, 69, 68, 97, 68,
    104, 21, 117, 82, 76, 136, 139, 139, 138, 175, 138, 166, 219,
    184, 139, 156, 157, 135, 129, 128, 8612, 8615, 8615, 8614, 8579, 8614, 8586,
        8695, 8599, 8624, 8622};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // Requires 0 <= start <= end <= encodedChars.length. If end < start the array size is negative and
        // this throws; if end is past the end it throws on indexing.
        char[] cs = new char[end - start];
        for (int q = 0; q < end - start; q++) {
            // The XOR result is cut to 16 bits by the char cast. For example, (0, 15, 660) yields
            // 15 chars from entries 0 through 14.
            cs[q] = (char)(encodedChars[start + q] ^ key);
        }
        return new String(cs);
    }

    @Override
    public void fromJson(PairInfo object, JSONObject json) {
        // A null source leaves every field of object as it was.
        if (json == null) {
            return;
        }
        // When a key is absent, optString puts an empty string in the field rather than keeping
        // the old value.
        object.first = json.optString(decodeString(0, 15, 660));
        object.second = json.optString(decodeString(15, 26, 32));
    }

    @Override
    public JSONObject toJson(PairInfo object, JSONObject json) {
        // When json is given, the keys are added to the caller's object and replace any keys of
        // the same name.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putValue(json, decodeString(26, 41, 238), object.first);
        JsonUtils.putValue(json,decodeString(41, 52, 8642), object.second);
        return json;
    }
}
