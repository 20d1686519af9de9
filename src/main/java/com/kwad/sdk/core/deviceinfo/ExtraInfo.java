/*
 * Holds a kind, code and title that callers set directly through public fields, and serializes
 * them into one flat JSON object. Each key is rebuilt from its own slice of encodedChars, so the
 * three fields always land under fixed keys.
 */
package com.kwad.sdk.core.deviceinfo;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ExtraInfo implements JsonSerializable {
    private static short[] encodedChars = {-20803, -20812, -20825, -20812, -20803, -20846, -20846, -20856, -20859,
            -20163, -20180, -20180, -20170, -20165};

    public int kind;
    public String code;
    public String title;

    // Decodes the XOR-masked characters in [start, end) of encodedChars.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        // kind is a primitive that defaults to 0, so it is written even if never set. A null code
        // or title is passed to JsonUtils.putValue as-is.
        JsonUtils.putValue(object, decodeString(0, 5, -20783), this.kind);
        JsonUtils.putValue(object, decodeString(5, 9, -20767), this.code);
        JsonUtils.putValue(object, decodeString(9, 14, -20129), this.title);
        return object;
    }
}
