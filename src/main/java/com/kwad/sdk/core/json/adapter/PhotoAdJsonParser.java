/*
 * Serialises a PhotoAd's two request flags and one integer position to and from JSON. Keys are
 * decoded from encodedChars by decodeString. fromJson first decodes a 5-character default text
 * from slice 0 to 5, then three keys up to 68. toJson uses slices 68 to 131.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class PhotoAdJsonParser
        implements JsonConverter<PhotoInfo.PhotoAd> {

    /**
     * Read and write slices run back to back, so a change in length moves every later slice.
     */
    private static short[] encodedChars = new short[]{3860, 3859, 3870, 3841,
            3863, 5021, 5002, 5022, 5018, 5002, 5020, 5019, 5055, 5006, 5019, 5004, 4999,
    5038, 5003, 3372, 3387, 3375, 3371, 3387, 3373, 3370, 3359, 3386, 3337, 3383, 3386,
    3385, 3387, 3370, 3337, 3383, 3370, 3382, 3342, 3377, 3373, 3383, 3370, 3383, 3377,
    3376, 8409, 8398, 8410, 8414, 8398, 8408, 8415, 8441, 8398, 8412, 8394, 8409, 8399,
    8424, 8388, 8389, 8415, 8398, 8389, 8415, 8426, 8399, 5213, 5194, 5214, 5210,
    5194, 5212, 5211, 5247, 5198, 5211, 5196, 5191, 5230, 5195, 9627, 9612,
    9624, 9628, 9612, 9626, 9629, 9640, 9613, 9662, 9600, 9613, 9614, 9612, 9629,
            9662, 9600, 9629, 9601, 9657, 9606, 9626, 9600, 9629, 9600, 9606, 9607,
            6649, 6638, 6650, 6654, 6638, 6648, 6655, 6617, 6638, 6652, 6634, 6649, 6639,
    6600, 6628, 6629, 6655, 6638, 6629, 6655, 6602, 6639};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int q = 0; q < end - start; q++) {
            cs[q] = (char)(encodedChars[start + q] ^ key);
        }
        return new String(cs);
    }

    @Override
    public void fromJson(PhotoInfo.PhotoAd object, JSONObject json) {
        if (json == null) {
            return;
        }
        // This text is decoded once and becomes the default for both flags. Boolean(String) gives
        // true only for text equal to "true", ignoring case.
        String bool = decodeString(0, 5, 3954);
        // optBoolean returns that default when the key is absent or not readable as a boolean.
        object.requestPatchAd = json.optBoolean(decodeString(5, 19, 5103),new Boolean(bool));
        // Unlike the two flags, this integer falls back to 0 when absent.
        object.requestAdWidgetWithPosition = json.optInt(decodeString(19, 46, 3422));
        object.requestRewardContentAd = json.optBoolean(decodeString(46, 68, 8363),new Boolean(bool));
    }

    @Override
    public JSONObject toJson(PhotoInfo.PhotoAd object, JSONObject json) {
        if (json == null) {
            // Without a target a new object is made, so the result is never null.
            json = new JSONObject();
        }
        // The write slices start right at 68, where the read slices end.
        JsonUtils.putValue(json, decodeString(68, 82, 5167), object.requestPatchAd);
        JsonUtils.putValue(json,decodeString(82, 109, 9705), object.requestAdWidgetWithPosition);
        JsonUtils.putValue(json,decodeString(109, 131, 6539), object.requestRewardContentAd);
        return json;
    }
}
