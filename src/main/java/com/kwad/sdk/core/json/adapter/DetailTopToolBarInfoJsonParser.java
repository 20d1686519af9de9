/*
 * Converts AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo to and from JSON: one long field and
 * three string fields. fromJson does nothing for a null object and otherwise reads with optLong
 * and optString, so absent or mistyped keys take org.json defaults instead of raising
 * JSONException. toJson fills the given object, or a new one, through JsonUtils.putValue and
 * returns it. Every key name is rebuilt by decode on each call, from different slices for reading
 * and writing.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DetailTopToolBarInfoJsonParser implements JsonConverter<AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo> {

    /**
     * Entries 0 to 73 supply the fromJson key names and 73 to 146 the toJson names; the index
     * pairs in both methods depend on this layout.
     */
    private static short[] encodedChars = {
     4135, 4133, 4136, 4136, 4102, 4145, 4144, 4144, 4139, 4138, 4119, 4140, 4139, 4147, 4112, 4141, 4137, 4129, 322, 320, 333, 333, 355, 340, 341, 341, 334, 335, 357, 324, 338, 322, 339, 328, 337, 341, 328, 334, 335, 1832, 1855, 1837, 1851, 1832, 1854, 1811, 1849, 1845, 1844, 1807, 1832, 1846, 9002, 9021, 9007, 9017, 9002, 9020, 8987, 9017, 9012, 9012, 8988, 9021, 9003, 9019, 9002, 9009, 9000, 9004, 9009, 9015, 9014, 9113, 9115, 9110, 9110, 9144, 9103, 9102, 9102, 9109, 9108, 9129, 9106, 9109, 9101, 9134, 9107, 9111, 9119, 773, 775, 778, 778, 804, 787, 786, 786, 777, 776, 802, 771, 789, 773, 788, 783, 790, 786, 783, 777, 776, 5641, 5662, 5644, 5658, 5641, 5663, 5682, 5656, 5652, 5653, 5678, 5641, 5655, 3124, 3107, 3121, 3111, 3124, 3106, 3077, 3111, 3114, 3114, 3074, 3107, 3125, 3109, 3124, 3119, 3126, 3122, 3119, 3113, 3112    };

    // Rebuilds an obfuscated string by XOR-ing a slice of encodedChars with the given key.
    private static String decode(int start, int end, int key) {
        char[] ret = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ret[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(ret);
    }

    @Override
    public void fromJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // callButtonShowTime is read as a long, so a missing value becomes 0 rather than failing
        // the whole parse.
        detailTopToolBarInfo.callButtonShowTime = jsonObject.optLong(decode(0, 18, 4164));
        detailTopToolBarInfo.callButtonDescription = jsonObject.optString(decode(18, 39, 289));
        detailTopToolBarInfo.rewardIconUrl = jsonObject.optString(decode(39, 52, 1882));
        detailTopToolBarInfo.rewardCallDescription = jsonObject.optString(decode(52, 73, 9048));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo detailTopToolBarInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Writes the four fields in read order and returns the object so the caller can embed it.
        JsonUtils.putValue(jsonObject,decode(73, 91, 9210), detailTopToolBarInfo.callButtonShowTime);
        JsonUtils.putValue(jsonObject,decode(91, 112, 870), detailTopToolBarInfo.callButtonDescription);
        JsonUtils.putValue(jsonObject,decode(112, 125, 5755), detailTopToolBarInfo.rewardIconUrl);
        JsonUtils.putValue(jsonObject,decode(125, 146, 3142), detailTopToolBarInfo.rewardCallDescription);
        return jsonObject;
    }
}
