/*
 * Copies the four double fields leftMarginRation, topMarginRation, widthRation and
 * heightWidthRation between a VideoPosition and a JSONObject. Keys come from XOR-decoding
 * consecutive slices of encodedChars at call time. fromJson splits 0-59 into four slices, and
 * toJson splits 59-118 into four, with each slice using its own mask.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class VideoPositionConverter implements JsonConverter<WebCardVideoPositionHandler.VideoPosition> {
    private static short[] encodedChars = {9071, 9062, 9061, 9079, 9038, 9058, 9073, 9060, 9066, 9069, 9041, 9058, 9079, 9066, 9068, 9069, 675, 696, 679, 666, 694, 677, 688, 702, 697, 645, 694, 675, 702, 696, 697, 387, 413, 400, 384, 412, 422, 405, 384, 413, 411, 410, 5080, 5077, 5081, 5079, 5080, 5060, 5095, 5081, 5076, 5060, 5080, 5090, 5073, 5060, 5081, 5087, 5086, 1362, 1371, 1368, 1354, 1395, 1375, 1356, 1369, 1367, 1360, 1388, 1375, 1354, 1367, 1361, 1360, 4605, 4582, 4601, 4548, 4584, 4603, 4590, 4576, 4583, 4571, 4584, 4605, 4576, 4582, 4583, 4063, 4033, 4044, 4060, 4032, 4090, 4041, 4060, 4033, 4039, 4038, 7457, 7468, 7456, 7470, 7457, 7485, 7454, 7456, 7469, 7485, 7457, 7451, 7464, 7485, 7456, 7462, 7463};

    // XOR-decodes the slice [start, end) of encodedChars with the given mask
    private static String decodeChars(int start, int end, int mask) {
        // Example: decodeChars(0, 16, 8963) allocates 16 chars and XORs each of encodedChars[0]
        // through encodedChars[15] with 8963.
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject json) {
        if (json != null) {
            // optDouble returns NaN for a missing or non-numeric key, so an absent ratio becomes
            // NaN rather than 0.
            videoPosition.leftMarginRation = json.optDouble(decodeChars(0, 16, 8963));
            videoPosition.topMarginRation = json.optDouble(decodeChars(16, 31, 727));
            videoPosition.widthRation = json.optDouble(decodeChars(31, 42, 500));
            videoPosition.heightWidthRation = json.optDouble(decodeChars(42, 59, 5040));
        }
    }

    @Override
    public JSONObject toJson(WebCardVideoPositionHandler.VideoPosition videoPosition, JSONObject json) {
        if (json == null) {
            // A null argument is replaced with a new object, so the returned value is never null.
            json = new JSONObject();
        }
        // Each slice's bounds and mask belong together, and changing either one changes the
        // decoded key text.
        JsonUtils.putValue(json, decodeChars(59, 75, 1342), videoPosition.leftMarginRation);
        JsonUtils.putValue(json, decodeChars(75, 90, 4489), videoPosition.topMarginRation);
        JsonUtils.putValue(json, decodeChars(90, 101, 4008), videoPosition.widthRation);
        JsonUtils.putValue(json, decodeChars(101, 118, 7497), videoPosition.heightWidthRation);
        return json;
    }
}
