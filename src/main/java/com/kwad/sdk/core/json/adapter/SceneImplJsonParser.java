/*
 * Maps a SceneImpl's ten fields to and from a JSONObject. parseJson builds a fresh URLPackage and
 * hands it the nested object, then reads two longs and seven ints. toJson writes the same ten
 * fields in the same order through JsonUtils.putValue. Every key name is decoded from
 * encodedStrings on each call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class SceneImplJsonParser implements JsonConverter<SceneImpl> {

    /**
     * Read keys fill slices 0-91 and write keys 91-182. The nth read slice and the nth write slice
     * share a length (10, 5, 10, 5, 6, 5, 6, 7, 20, 17), so adding a field means appending one
     * slice for each direction without shifting existing offsets.
     */
    private static short[] encodedStrings = {2593, 2598, 2616, 2564, 2613, 2615, 2623, 2613, 2611, 2609, 3531, 3540, 3528, 3570, 3551, 5594, 5585, 5579, 5581, 5574, 5612, 5596, 5594, 5585, 5594, 3299, 3302, 3276, 3319, 3311, 7961, 7963, 7948, 7953, 7959, 7958, 2183, 2201, 2196, 2180, 2200, 1125, 1128, 1124, 1130, 1125, 1145, 1209, 1212, 1163, 1196, 1185, 1204, 1213, 5962, 5965, 5959, 5974, 5968, 5975, 5969, 5978, 5989, 5962, 5969, 5968, 5975, 5999, 5958, 5973, 5958, 5967, 5994, 5959, 1008, 992, 1009, 998, 998, 1005, 972, 1009, 1002, 998, 1005, 1015, 994, 1015, 1002, 1004, 1005, 9001, 9006, 9008, 8972, 9021, 9023, 9015, 9021, 9019, 9017, 4015, 4016, 4012, 3990, 4027, 5527, 5532, 5510, 5504, 5515, 5537, 5521, 5527, 5532, 5527, 9056, 9061, 9039, 9076, 9068, 924, 926, 905, 916, 914, 915, 3218, 3212, 3201, 3217, 3213, 2171, 2166, 2170, 2164, 2171, 2151, 7701, 7696, 7719, 7680, 7693, 7704, 7697, 774, 769, 779, 794, 796, 795, 797, 790, 809, 774, 797, 796, 795, 803, 778, 793, 778, 771, 806, 779, 4950, 4934, 4951, 4928, 4928, 4939, 4970, 4951, 4940, 4928, 4939, 4945, 4932, 4945, 4940, 4938, 4939};

    // XOR-decodes the slice [start, end) of encodedStrings with the given key
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(SceneImpl sceneImpl, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Every parse replaces urlPackage, so earlier package state is dropped even when the
        // nested entry is absent.
        sceneImpl.urlPackage = new URLPackage();
        // optJSONObject returns null when the key is missing or isn't an object, and that null is
        // passed straight to URLPackage.parseJson.
        sceneImpl.urlPackage.parseJson(jsonObject.optJSONObject(decodeString(0, 10, 2644)));
        // posId and entryScene are read as long and the next seven fields as int; any missing
        // entry sets its field to 0.
        sceneImpl.posId = jsonObject.optLong(decodeString(10, 15, 3515));
        sceneImpl.entryScene = jsonObject.optLong(decodeString(15, 25, 5567));
        sceneImpl.adNum = jsonObject.optInt(decodeString(25, 30, 3202));
        sceneImpl.action = jsonObject.optInt(decodeString(30, 36, 8056));
        sceneImpl.width = jsonObject.optInt(decodeString(36, 41, 2288));
        sceneImpl.height = jsonObject.optInt(decodeString(41, 47, 1037));
        sceneImpl.adStyle = jsonObject.optInt(decodeString(47, 54, 1240));
        sceneImpl.industryFirstLevelId = jsonObject.optInt(decodeString(54, 74, 5923));
        // optInt truncates a fractional value, so 1.9 becomes 1.
        sceneImpl.screenOrientation = jsonObject.optInt(decodeString(74, 91, 899));
    }

    @Override
    public JSONObject toJson(SceneImpl sceneImpl, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // urlPackage goes to putValue as an object, and JsonUtils decides how it is written.
        JsonUtils.putValue(jsonObject, decodeString(91, 101, 9052), sceneImpl.urlPackage);
        JsonUtils.putValue(jsonObject, decodeString(101, 106, 4063), sceneImpl.posId);
        JsonUtils.putValue(jsonObject, decodeString(106, 116, 5618), sceneImpl.entryScene);
        JsonUtils.putValue(jsonObject, decodeString(116, 121, 8961), sceneImpl.adNum);
        JsonUtils.putValue(jsonObject, decodeString(121, 127, 1021), sceneImpl.action);
        JsonUtils.putValue(jsonObject, decodeString(127, 132, 3301), sceneImpl.width);
        JsonUtils.putValue(jsonObject, decodeString(132, 138, 2067), sceneImpl.height);
        JsonUtils.putValue(jsonObject, decodeString(138, 145, 7796), sceneImpl.adStyle);
        JsonUtils.putValue(jsonObject, decodeString(145, 165, 879), sceneImpl.industryFirstLevelId);
        // Returns the object it filled: the caller's, or a new one when null was passed.
        JsonUtils.putValue(jsonObject, decodeString(165, 182, 4901), sceneImpl.screenOrientation);
        return jsonObject;
    }
}
