/*
 * Converts an AdInfo to and from a JSONObject, one field per key. Every key name is kept as a run
 * of shorts in encodedStrings and rebuilt by decode on each use, each run with its own XOR key, so
 * the matching key in parseJson and toJson comes from a different slice. parseJson creates fresh
 * nested objects and hands each one its sub-object to parse. toJson writes the same sixteen fields
 * back through JsonUtils.putValue, filling the caller's object or a new one.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoJsonParser implements JsonConverter<AdInfo> {
    /**
     * Returns end - start chars. Each short in encodedStrings from start up to end is XORed with
     * key and cut to 16 bits by the char cast, so decode(10, 24, k) gives a 14-char string. start
     * must not exceed end, or the array allocation throws, and end must not exceed the array
     * length, or the read throws.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int offset = 0; offset < end - start; offset++) {
            chars[offset] = (char) (key ^ encodedStrings[start + offset]);
        }
        return new String(chars);
    }

    /**
     * Key texts stored back to back and read only through decode. Every slice bound in the calls
     * below must match the runs laid out here, so inserting or removing entries shifts every later
     * slice.
     */
    private static short[] encodedStrings = {8133, 8128, 8166, 8133, 8151, 8129, 8173, 8138, 8130, 8139, 6340, 6337, 6355, 6336, 6359, 6353, 6348, 6358, 6336, 6359, 6380, 6347, 6339, 6346, 7159, 7154, 7125, 7161, 7160, 7136, 7155, 7140, 7141, 7167, 7161, 7160, 7135, 7160, 7152, 7161, 9037, 9032, 9057, 9037, 9048, 9033, 9054, 9029, 9037, 9024, 9061, 9026, 9034, 9027, 3662, 3659, 3707, 3677, 3662, 3660, 3652, 3686, 3649, 3657, 3648, 3281, 3290, 3266, 3291, 3289, 3290, 3284, 3281, 3302, 3284, 3283, 3280, 3324, 3291, 3283, 3290, 3133, 3130, 3119, 3130, 3131, 3133, 5508, 5510, 5531, 5523, 5510, 5521, 5511, 5511, 8627, 8623, 8582, 8609, 8626, 8578, 8633, 8628, 8613, 8627, 6951, 6972, 6951, 6962, 6975, 6929, 6954, 6951, 6966, 6944, 6862, 6853, 6877, 6852, 6854, 6853, 6859, 6862, 6892, 6851, 6854, 6863, 6906, 6859, 6878, 6850, 7264, 7275, 7283, 7274, 7272, 7275, 7269, 7264, 7245, 7264, 5683, 5686, 5634, 5664, 5687, 5694, 5693, 5683, 5686, 5659, 5692, 5684, 5693, 9462, 9459, 9412, 9447, 9467, 9462, 9444, 9471, 9438, 9465, 9457, 9464, 4225, 4228, 4275, 4244, 4249, 4236, 4229, 4265, 4238, 4230, 4239, 50, 55, 18, 52, 52, 33, 54, 52, 50, 39, 54, 26, 61, 53, 60, 1368, 1373, 1403, 1368, 1354, 1372, 1392, 1367, 1375, 1366, 4260, 4257, 4275, 4256, 4279, 4273, 4268, 4278, 4256, 4279, 4236, 4267, 4259, 4266, 4666, 4671, 4632, 4660, 4661, 4653, 4670, 4649, 4648, 4658, 4660, 4661, 4626, 4661, 4669, 4660, 7463, 7458, 7435, 7463, 7474, 7459, 7476, 7471, 7463, 7466, 7439, 7464, 7456, 7465, 3363, 3366, 3350, 3376, 3363, 3361, 3369, 3339, 3372, 3364, 3373, 8113, 8122, 8098, 8123, 8121, 8122, 8116, 8113, 8070, 8116, 8115, 8112, 8092, 8123, 8115, 8122, 5618, 5621, 5600, 5621, 5620, 5618, 3892, 3894, 3883, 3875, 3894, 3873, 3895, 3895, 7594, 7606, 7583, 7608, 7595, 7579, 7584, 7597, 7612, 7594, 7488, 7515, 7488, 7509, 7512, 7542, 7501, 7488, 7505, 7495, 419, 424, 432, 425, 427, 424, 422, 419, 385, 430, 427, 418, 407, 422, 435, 431, 6368, 6379, 6387, 6378, 6376, 6379, 6373, 6368, 6349, 6368, 220, 217, 237, 207, 216, 209, 210, 220, 217, 244, 211, 219, 210, 3928, 3933, 3946, 3913, 3925, 3928, 3914, 3921, 3952, 3927, 3935, 3926, 4872, 4877, 4922, 4893, 4880, 4869, 4876, 4896, 4871, 4879, 4870, 9362, 9367, 9394, 9364, 9364, 9345, 9366, 9364, 9362, 9351, 9366, 9402, 9373, 9365, 9372,};

    @Override
    public void parseJson(AdInfo adInfo, JSONObject json) {
        // A null json leaves adInfo untouched rather than resetting its fields.
        if (json != null) {
            // Each nested object is replaced by a new instance before parsing, so values from an
            // earlier parse never survive. optJSONObject passes null to the nested parser when the
            // key is absent or not an object.
            adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
            adInfo.adBaseInfo.parseJson(json.optJSONObject(decode(0, 10, 8100)));
            adInfo.advertiserInfo = new AdInfo.AdvertiserInfo();
            adInfo.advertiserInfo.parseJson(json.optJSONObject(decode(10, 24, 6309)));
            adInfo.adConversionInfo = new AdInfo.AdConversionInfo();
            adInfo.adConversionInfo.parseJson(json.optJSONObject(decode(24, 40, 7062)));
            adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
            adInfo.adMaterialInfo.parseJson(json.optJSONObject(decode(40, 54, 9004)));
            // The list is always recreated, so it ends up empty, not null, when the array key is
            // missing.
            adInfo.adTrackInfoList = new ArrayList();
            JSONArray trackInfoArray = json.optJSONArray(decode(54, 65, 3631));
            if (trackInfoArray != null) {
                for (int i = 0; i < trackInfoArray.length(); i++) {
                    AdInfo.AdTrackInfo adTrackInfo = new AdInfo.AdTrackInfo();
                    // optJSONObject(i) yields null for an entry that is not an object, yet that
                    // entry is still added, so the list size always equals the array length.
                    adTrackInfo.parseJson(trackInfoArray.optJSONObject(i));
                    adInfo.adTrackInfoList.add(adTrackInfo);
                }
            }
            adInfo.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
            adInfo.downloadSafeInfo.parseJson(json.optJSONObject(decode(65, 81, 3253)));
            // Missing or unconvertible scalar keys fall back to the org.json defaults: 0 for
            // optInt and optLong, and empty text for optString.
            adInfo.status = json.optInt(decode(81, 87, 3150));
            adInfo.progress = json.optInt(decode(87, 95, 5620));
            // The byte counts use optLong so sizes beyond the int range keep their full value.
            adInfo.soFarBytes = json.optLong(decode(95, 105, 8640));
            adInfo.totalBytes = json.optLong(decode(105, 115, 6995));
            adInfo.downloadFilePath = json.optString(decode(115, 131, 6826));
            adInfo.downloadId = json.optString(decode(131, 141, 7172));
            adInfo.adPreloadInfo = new AdInfo.AdPreloadInfo();
            adInfo.adPreloadInfo.parseJson(json.optJSONObject(decode(141, 154, 5714)));
            adInfo.adSplashInfo = new AdInfo.AdSplashInfo();
            adInfo.adSplashInfo.parseJson(json.optJSONObject(decode(154, 166, 9367)));
            adInfo.adStyleInfo = new AdStyleInfo();
            adInfo.adStyleInfo.parseJson(json.optJSONObject(decode(166, 177, 4320)));
            adInfo.adAggregateInfo = new AdInfo.AdAggregateInfo();
            adInfo.adAggregateInfo.parseJson(json.optJSONObject(decode(177, 192, 83)));
        }
    }

    @Override
    public JSONObject toJson(AdInfo adInfo, JSONObject json) {
        // A null json gets a fresh object. Otherwise the caller's object is filled in place and
        // the same reference is returned.
        if (json == null) {
            json = new JSONObject();
        }
        // adInfo must not be null, since its fields are read without a check.
        // Each key here is decoded from its own slice, distinct from the slices parseJson reads.
        // Keep the two lists in step when a field is added or removed.
        JsonUtils.putValue(json, decode(192, 202, 1337), adInfo.adBaseInfo);
        JsonUtils.putValue(json, decode(202, 216, 4293), adInfo.advertiserInfo);
        JsonUtils.putValue(json, decode(216, 232, 4699), adInfo.adConversionInfo);
        JsonUtils.putValue(json, decode(232, 246, 7494), adInfo.adMaterialInfo);
        // The list is passed as a whole, so how its elements are written is left to
        // JsonUtils.putValue.
        JsonUtils.putValue(json, decode(246, 257, 3394), adInfo.adTrackInfoList);
        JsonUtils.putValue(json, decode(257, 273, 8149), adInfo.downloadSafeInfo);
        // status and progress go out as ints and the byte counts as longs, matching the opt types
        // parseJson reads them with.
        JsonUtils.putValue(json, decode(273, 279, 5505), adInfo.status);
        JsonUtils.putValue(json, decode(279, 287, 3908), adInfo.progress);
        JsonUtils.putValue(json, decode(287, 297, 7641), adInfo.soFarBytes);
        JsonUtils.putValue(json, decode(297, 307, 7476), adInfo.totalBytes);
        JsonUtils.putValue(json, decode(307, 323, 455), adInfo.downloadFilePath);
        JsonUtils.putValue(json, decode(323, 333, 6276), adInfo.downloadId);
        JsonUtils.putValue(json, decode(333, 346, 189), adInfo.adPreloadInfo);
        JsonUtils.putValue(json, decode(346, 358, 3897), adInfo.adSplashInfo);
        JsonUtils.putValue(json, decode(358, 369, 4969), adInfo.adStyleInfo);
        JsonUtils.putValue(json, decode(369, 384, 9459), adInfo.adAggregateInfo);
        return json;
    }
}
