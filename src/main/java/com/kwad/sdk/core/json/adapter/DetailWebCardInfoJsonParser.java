/*
 * Converts AdStyleInfo.PlayDetailInfo.DetailWebCardInfo to and from JSON: four long fields and two
 * string fields. fromJson leaves the target unchanged when given null and otherwise reads each
 * field with optLong or optString, so missing keys yield org.json defaults instead of exceptions.
 * toJson writes all six fields into the given object, or a fresh one when null, via
 * JsonUtils.putValue and returns it. Key names are rebuilt by decode from separate table slices
 * for each direction.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DetailWebCardInfoJsonParser implements JsonConverter<AdStyleInfo.PlayDetailInfo.DetailWebCardInfo> {

    /**
     * Slices 0 to 62 hold the fromJson key names and 62 to 124 the toJson names, so changing the
     * table means updating the index pairs in both methods.
     */
    private static short[] encodedChars = {
     4339, 4351, 4326, 4298, 4343, 4339, 4347, 4305, 4331, 4330, 6765, 6752, 6761, 6780, 6741, 6776, 6775, 6781, 6762, 6778, 6776, 6761, 6780, 852, 857, 848, 837, 880, 847, 850, 852, 850, 833, 841, 852, 3422, 3420, 3407, 3417, 3432, 3407, 3409, 8223, 8221, 8206, 8216, 8248, 8221, 8200, 8221, 408, 410, 393, 415, 424, 403, 404, 396, 431, 402, 406, 414, 2608, 2620, 2597, 2569, 2612, 2608, 2616, 2578, 2600, 2601, 388, 393, 384, 405, 444, 401, 414, 404, 387, 403, 401, 384, 405, 4836, 4841, 4832, 4853, 4800, 4863, 4834, 4836, 4834, 4849, 4857, 4836, 6922, 6920, 6939, 6925, 6972, 6939, 6917, 3212, 3214, 3229, 3211, 3243, 3214, 3227, 3214, 2742, 2740, 2727, 2737, 2694, 2749, 2746, 2722, 2689, 2748, 2744, 2736    };

    // Rebuilds an obfuscated string by XOR-ing a slice of encodedChars with the given key.
    private static String decode(int start, int end, int key) {
        char[] ret = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ret[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(ret);
    }

    @Override
    public void fromJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The numeric fields use optLong, so an absent maxTimeOut or cardShowTime reads as 0; code
        // using these values must treat 0 as not set.
        detailWebCardInfo.maxTimeOut = jsonObject.optLong(decode(0, 10, 4254));
        detailWebCardInfo.typeLandscape = jsonObject.optLong(decode(10, 23, 6681));
        detailWebCardInfo.typePortrait = jsonObject.optLong(decode(23, 35, 800));
        detailWebCardInfo.cardUrl = jsonObject.optString(decode(35, 42, 3389));
        detailWebCardInfo.cardData = jsonObject.optString(decode(42, 50, 8316));
        detailWebCardInfo.cardShowTime = jsonObject.optLong(decode(50, 62, 507));
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo detailWebCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The object is filled in place and returned, so a parent converter can pass in its own
        // JSONObject.
        JsonUtils.putValue(jsonObject,decode(62, 72, 2653), detailWebCardInfo.maxTimeOut);
        JsonUtils.putValue(jsonObject,decode(72, 85, 496), detailWebCardInfo.typeLandscape);
        JsonUtils.putValue(jsonObject,decode(85, 97, 4752), detailWebCardInfo.typePortrait);
        JsonUtils.putValue(jsonObject,decode(97, 104, 7017), detailWebCardInfo.cardUrl);
        JsonUtils.putValue(jsonObject,decode(104, 112, 3311), detailWebCardInfo.cardData);
        JsonUtils.putValue(jsonObject,decode(112, 124, 2773), detailWebCardInfo.cardShowTime);
        return jsonObject;
    }
}
