/*
 * Maps a MaterialFeature's fourteen fields to and from JSON. Each key is built at run time by
 * decodeString, which XORs a slice of encodedChars with a key given at the call. fromJson and
 * toJson each use their own slices and keys.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class MaterialFeatureJsonParser
        implements JsonConverter<AdInfo.AdMaterialInfo.MaterialFeature> {

    /**
     * The slices sit back to back in call order: 0 to 143 for reading and 143 to 286 for writing.
     * Changing a slice's length shifts every later start and end.
     */
    private static short[] encodedChars = new short[]{ 3986, 3985, 3989,
            3968, 3969, 3974, 3985, 4000, 3981, 3972, 3985, 9514, 9510,
    9523, 9506, 9525, 9518, 9510, 9515, 9490, 9525, 9515, 5534, 5510, 5505, 5530, 5505, 5543, 5514,
            3757, 3745, 3768, 3755, 3772, 3739, 3772, 3746, 5593, 5574, 5579, 5578, 5568, 5611, 5594, 5597,
            5582, 5595, 5574, 5568, 5569, 6381, 6370, 6393, 6392, 6399, 6349, 6393, 6378, 6374, 6382,
    7486, 7472, 7465, 7470, 7454, 7485, 7487, 7479, 7483, 7470, 7475, 7465, 7474, 7480, 7433, 7470,
            7472, 9640, 9658, 9661, 9647, 9628, 9648, 9641, 9658, 9645, 9610, 9645, 9651, 2768, 2767,
    2754, 2755, 2761, 2801, 2767, 2754, 2770, 2766, 5655, 5640, 5637, 5636, 5646, 5673, 5636, 5640,
            5638, 5641, 5653, 5270, 5267, 5265, 5279, 5305, 5269, 5263, 5268, 5262, 8056, 8052, 8054,
            8054, 8062, 8053, 8047, 8024, 8052, 8046, 8053, 8047, 2150, 2170, 2144, 2151, 2166, 2160,
            9213, 9210, 9187, 9194, 9158, 9195, 4424, 4427, 4431, 4442, 4443, 4444, 4427, 4474,
            4439, 4446, 4427, 1717, 1721, 1708, 1725, 1706, 1713, 1721, 1716, 1677, 1706, 1716,
            8169, 8177, 8182, 8173, 8182, 8144, 8189, 1460, 1464, 1441, 1458, 1445, 1410, 1445, 1467,
            2466, 2493, 2480, 2481, 2491, 2448, 2465, 2470, 2485, 2464, 2493, 2491, 2490,
    6445, 6434, 6457, 6456, 6463, 6413, 6457, 6442, 6438, 6446, 1285, 1291, 1298,
            1301, 1317, 1286, 1284, 1292, 1280, 1301, 1288, 1298, 1289, 1283, 1330, 1301,
    1291, 8936, 8954, 8957, 8943, 8924, 8944, 8937, 8954, 8941, 8906, 8941, 8947,
    557, 562, 575, 574, 564, 524, 562, 575, 559, 563, 6991, 6992, 7005, 7004,
    6998, 7025, 7004, 6992, 7006, 6993, 6989, 637, 632, 634, 628, 594,
    638, 612, 639, 613, 7418, 7414, 7412, 7412, 7420, 7415, 7405, 7386, 7414, 7404,
    7415, 7405, 9689, 9669, 9695, 9688, 9673, 9679, 8300, 8299, 8306, 8315, 8279, 8314};

    // XOR-decodes the slice [start, end) of encodedChars with the given key
    private static String decodeString(int start, int end, int key) {
        // The result has exactly end - start characters, so decodeString(0, 11, 4084) gives 11
        // characters. If start is greater than end, or end is past the table, this throws.
        char[] cs = new char[end - start];
        for (int q = 0; q < end - start; q++) {
            // The short widens to int and is XORed with the key. The cast keeps only the low 16
            // bits as the character.
            cs[q] = (char)(encodedChars[start + q] ^ key);
        }
        return new String(cs);
    }

    @Override
    public void fromJson(AdInfo.AdMaterialInfo.MaterialFeature object, JSONObject json) {
        // A null source leaves every field at its prior value rather than resetting it.
        if (json == null) {
            return;
        }
        // optInt gives 0 when the key is absent or not numeric, so a missing field looks like an
        // explicit zero.
        object.featureType = json.optInt(decodeString(0, 11, 4084));
        object.materialUrl = json.optString(decodeString(11, 22, 9543));
        // photoId, likeCount and commentCount use optLong so that values above the int range are
        // kept.
        object.photoId = json.optLong(decodeString(22, 29, 5614));
        object.coverUrl = json.optString(decodeString(29, 37, 3790));
        object.videoDuration = json.optInt(decodeString(37, 50, 5551));
        object.firstFrame = json.optString(decodeString(50, 60, 6283));
        object.blurBackgroundUrl = json.optString(decodeString(60, 77, 7516));
        object.webpCoverUrl = json.optString(decodeString(77, 89, 9695));
        object.videoWidth = json.optInt(decodeString(89, 99, 2726));
        object.videoHeight = json.optInt(decodeString(99, 110, 5729));
        object.likeCount = json.optLong(decodeString(110, 119, 5370));
        object.commentCount = json.optLong(decodeString(119, 131, 7963));
        object.source = json.optInt(decodeString(131, 137, 2069));
        object.ruleId = json.optString(decodeString(137, 143, 9103));
    }

    @Override
    public JSONObject toJson(AdInfo.AdMaterialInfo.MaterialFeature object, JSONObject json) {
        // A JSON object that is passed in is filled and returned as the same instance, so keys
        // already in it stay.
        if (json == null) {
            json = new JSONObject();
        }
        // Write keys come from separate slices, so fromJson reads back a value only if both
        // decodings give the same text.
        JsonUtils.putValue(json, decodeString(143, 154, 4398), object.featureType);
        JsonUtils.putValue(json,decodeString(154, 165, 1752), object.materialUrl);
        JsonUtils.putValue(json,decodeString(165, 172, 8089), object.photoId);
        JsonUtils.putValue(json,decodeString(172, 180, 1495), object.coverUrl);
        JsonUtils.putValue(json,decodeString(180, 193, 2516), object.videoDuration);
        JsonUtils.putValue(json,decodeString(193, 203, 6475), object.firstFrame);
        JsonUtils.putValue(json,decodeString(203, 220, 1383), object.blurBackgroundUrl);
        JsonUtils.putValue(json,decodeString(220, 232, 8863), object.webpCoverUrl);
        JsonUtils.putValue(json,decodeString(232, 242, 603), object.videoWidth);
        JsonUtils.putValue(json,decodeString(242, 253, 6969), object.videoHeight);
        JsonUtils.putValue(json,decodeString(253, 262, 529), object.likeCount);
        JsonUtils.putValue(json,decodeString(262, 274, 7321), object.commentCount);
        JsonUtils.putValue(json,decodeString(274, 280, 9642), object.source);
        JsonUtils.putValue(json,decodeString(280, 286, 8222), object.ruleId);
        return json;
    }
}
