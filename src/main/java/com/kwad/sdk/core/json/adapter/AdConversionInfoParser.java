/*
 * Converts an AdInfo.AdConversionInfo to and from JSON in the same way as AdBaseInfoParser.
 * parseJson uses opt* reads, toJson uses JsonUtils.putValue, and each key is built by XOR-decoding
 * a slice of this class's own encodedChars table. Read slices lie below 103 and write slices run
 * from 103 to 202, and playableStyleInfo is handled as a nested object.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class AdConversionInfoParser implements JsonConverter<AdInfo.AdConversionInfo> {
    /**
     * Fills the given object in place, so adConversionInfo must be non-null whenever jsonObject is
     * non-null.
     */
    @Override
    public void parseJson(AdInfo.AdConversionInfo adConversionInfo, JSONObject jsonObject) {
        // A null object leaves every field, including playableStyleInfo, as it was.
        if (jsonObject == null) {
            return;
        }
        adConversionInfo.h5Url = jsonObject.optString(decode(0, 5, 8276));
        adConversionInfo.h5Type = jsonObject.optInt(decode(5, 11, 5479));
        adConversionInfo.deeplinkUrl = jsonObject.optString(decode(11, 22, 5278));
        adConversionInfo.appDownloadUrl = jsonObject.optString(decode(22, 36, 9360));
        adConversionInfo.marketUrl = jsonObject.optString(decode(36, 45, 4986));
        // The second argument to optInt is the value used when the key is absent or not numeric.
        // It is a decoded string turned into a number by new Integer, so that slice must decode to
        // a valid integer or this throws NumberFormatException. Its slice [45, 49) lies before the
        // key slice [49, 64).
        adConversionInfo.retryH5TimeStep = jsonObject.optInt(decode(49, 64, 8527), new Integer(decode(45, 49, 802)).intValue());
        adConversionInfo.playableUrl = jsonObject.optString(decode(64, 75, 9758));
        // A new PlayableStyleInfo is always assigned, and a null from optJSONObject (missing key)
        // is passed on to its parseJson.
        adConversionInfo.playableStyleInfo = new AdInfo.PlayableStyleInfo();
        adConversionInfo.playableStyleInfo.parseJson(jsonObject.optJSONObject(decode(75, 92, 2844)));
        adConversionInfo.callbackUrl = jsonObject.optString(decode(92, 103, 6203));
    }

    @Override
    public JSONObject toJson(AdInfo.AdConversionInfo adConversionInfo, JSONObject jsonObject) {
        // With null, a new object is made. Otherwise the caller's object is filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putValue(jsonObject, decode(103, 108, 3621), adConversionInfo.h5Url);
        JsonUtils.putValue(jsonObject, decode(108, 114, 1205), adConversionInfo.h5Type);
        JsonUtils.putValue(jsonObject, decode(114, 125, 7687), adConversionInfo.deeplinkUrl);
        JsonUtils.putValue(jsonObject, decode(125, 139, 3363), adConversionInfo.appDownloadUrl);
        JsonUtils.putValue(jsonObject, decode(139, 148, 6406), adConversionInfo.marketUrl);
        JsonUtils.putValue(jsonObject, decode(148, 163, 2749), adConversionInfo.retryH5TimeStep);
        JsonUtils.putValue(jsonObject, decode(163, 174, 1085), adConversionInfo.playableUrl);
        // The nested object goes to putValue unconverted, mirroring the nested parse above.
        JsonUtils.putValue(jsonObject, decode(174, 191, 6843), adConversionInfo.playableStyleInfo);
        JsonUtils.putValue(jsonObject, decode(191, 202, 1186), adConversionInfo.callbackUrl);
        return jsonObject;
    }

    // XORs the slice [start, end) of encodedChars with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        // Same slice-and-XOR decoding as in AdBaseInfoParser, but over this class's own table.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The highest end used is 202, so the table must hold at least that many entries, and changing
     * its length or order shifts every later key.
     */
    private static short[] encodedChars = {8252, 8289, 8193, 8230, 8248, 5391, 5458, 5427, 5406, 5399, 5378, 5370, 5371, 5371, 5358, 5362, 5367, 5360, 5365, 5323, 5356, 5362, 9457, 9440, 9440, 9428, 9471, 9447, 9470, 9468, 9471, 9457, 9460, 9413, 9442, 9468, 4887, 4891, 4872, 4881, 4895, 4878, 4911, 4872, 4886, 784, 786, 786, 786, 8509, 8490, 8507, 8509, 8502, 8455, 8570, 8475, 8486, 8482, 8490, 8476, 8507, 8490, 8511, 9838, 9842, 9855, 9831, 9855, 9852, 9842, 9851, 9803, 9836, 9842, 2924, 2928, 2941, 2917, 2941, 2942, 2928, 2937, 2895, 2920, 2917, 2928, 2937, 2901, 2930, 2938, 2931, 6232, 6234, 6231, 6231, 6233, 6234, 6232, 6224, 6254, 6217, 6231, 3661, 3600, 3696, 3671, 3657, 1245, 1152, 1249, 1228, 1221, 1232, 7779, 7778, 7778, 7799, 7787, 7790, 7785, 7788, 7762, 7797, 7787, 3394, 3411, 3411, 3431, 3404, 3412, 3405, 3407, 3404, 3394, 3399, 3446, 3409, 3407, 6507, 6503, 6516, 6509, 6499, 6514, 6483, 6516, 6506, 2767, 2776, 2761, 2767, 2756, 2805, 2696, 2793, 2772, 2768, 2776, 2798, 2761, 2776, 2765, 1101, 1105, 1116, 1092, 1116, 1119, 1105, 1112, 1128, 1103, 1105, 6859, 6871, 6874, 6850, 6874, 6873, 6871, 6878, 6888, 6863, 6850, 6871, 6878, 6898, 6869, 6877, 6868, 1217, 1219, 1230, 1230, 1216, 1219, 1217, 1225, 1271, 1232, 1230};
}
