/*
 * Converts an AdInfo.AdBaseInfo to and from a JSONObject through the JsonConverter interface.
 * parseJson reads each field with the opt* getters, so a missing key leaves 0 or an empty string
 * instead of throwing, and toJson writes the same fields back in the same order with
 * JsonUtils.putValue. Every key name is built at run time by decode, which XORs a slice of the
 * static encodedChars table with a key given at each call site. Read keys come from slices in [0,
 * 412) and write keys from [412, 824). The nested MaterialSize and ABParams values are handed to
 * their own parseJson and toJson.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance fields, only the static table, so one instance can convert any number of
 * AdBaseInfo objects.
 */
public class AdBaseInfoParser implements JsonConverter<AdInfo.AdBaseInfo> {
    /**
     * Fills the given AdBaseInfo in place. adBaseInfo must be non-null, or a non-null jsonObject
     * leads to a NullPointerException at the first assignment.
     */
    @Override
    public void parseJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject jsonObject) {
        // A null object returns before anything is assigned, so appImageUrl, appImageSize and
        // mABParams keep whatever they held before.
        if (jsonObject == null) {
            return;
        }
        // The slice length sets the key length, so decode(0, 10, 8000) gives a 10-char key. The
        // read slices run back to back, each start equal to the previous end, up to 412.
        adBaseInfo.creativeId = jsonObject.optLong(decode(0, 10, 8000));
        adBaseInfo.adSourceType = jsonObject.optInt(decode(10, 22, 4899));
        adBaseInfo.industryFirstLevelId = jsonObject.optInt(decode(22, 42, 7355));
        adBaseInfo.adDescription = jsonObject.optString(decode(42, 55, 2014));
        adBaseInfo.installAppLabel = jsonObject.optString(decode(55, 70, 9236));
        adBaseInfo.openAppLabel = jsonObject.optString(decode(70, 82, 4003));
        adBaseInfo.adMarkIcon = jsonObject.optString(decode(82, 92, 9432));
        adBaseInfo.adGrayMarkIcon = jsonObject.optString(decode(92, 106, 2546));
        adBaseInfo.adSourceDescription = jsonObject.optString(decode(106, 125, 9977));
        adBaseInfo.adOperationType = jsonObject.optInt(decode(125, 140, 341));
        adBaseInfo.adActionDescription = jsonObject.optString(decode(140, 159, 6623));
        adBaseInfo.adActionBarColor = jsonObject.optString(decode(159, 175, 3469));
        adBaseInfo.adShowDuration = jsonObject.optInt(decode(175, 189, 7114));
        adBaseInfo.appName = jsonObject.optString(decode(189, 196, 652));
        adBaseInfo.appIconUrl = jsonObject.optString(decode(196, 206, 3644));
        adBaseInfo.appPackageName = jsonObject.optString(decode(206, 220, 2591));
        // optInt truncates a fractional number, so a stored 4.5 becomes 4.
        adBaseInfo.appScore = jsonObject.optInt(decode(220, 228, 5376));
        adBaseInfo.appDownloadCountDesc = jsonObject.optString(decode(228, 248, 4659));
        adBaseInfo.appCategory = jsonObject.optString(decode(248, 259, 6793));
        adBaseInfo.appVersion = jsonObject.optString(decode(259, 269, 3534));
        adBaseInfo.corporationName = jsonObject.optString(decode(269, 284, 4543));
        adBaseInfo.packageSize = jsonObject.optLong(decode(284, 295, 6245));
        // A new list is assigned before the array lookup, so appImageUrl is non-null after any
        // parse of a non-null object, even when the array is missing. Any earlier list is dropped.
        adBaseInfo.appImageUrl = new ArrayList<>();
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, and either case leaves the list empty.
        JSONArray optJSONArray = jsonObject.optJSONArray(decode(295, 306, 6700));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Elements must be strings. Any other element, including JSON null, makes the cast
                // throw ClassCastException, which ends parseJson before the later fields are set.
                adBaseInfo.appImageUrl.add((String) optJSONArray.opt(i));
            }
        }
        adBaseInfo.appImageSize = new AdInfo.MaterialSize();
        // optJSONObject gives null when the key is absent or not an object, and that null is
        // passed on to MaterialSize.parseJson.
        adBaseInfo.appImageSize.parseJson(jsonObject.optJSONObject(decode(306, 318, 4065)));
        adBaseInfo.appDescription = jsonObject.optString(decode(318, 332, 9370));
        adBaseInfo.enableSkipAd = jsonObject.optInt(decode(332, 344, 7588));
        adBaseInfo.skipSecond = jsonObject.optInt(decode(344, 354, 7508));
        adBaseInfo.ecpm = jsonObject.optInt(decode(354, 358, 9202));
        adBaseInfo.videoPlayedNS = jsonObject.optString(decode(358, 371, 9049));
        adBaseInfo.productName = jsonObject.optString(decode(371, 382, 7186));
        // ABParams is created before the try, so mABParams is non-null even when the nested parse
        // fails.
        adBaseInfo.mABParams = new ABParams();
        try {
            // The AB data is read as a JSON string, not a nested object, and parsed again here. A
            // missing key gives "" from optString, and new JSONObject("") throws JSONException.
            // The empty catch swallows this and any error from ABParams.parseJson, which leaves a
            // default ABParams.
            adBaseInfo.mABParams.parseJson(new JSONObject(jsonObject.optString(decode(382, 390, 3738))));
        } catch (Exception e) {
        }
        // These three URL fields come after the try block, so a swallowed ABParams failure does
        // not stop them from being read.
        adBaseInfo.showUrl = jsonObject.optString(decode(390, 397, 189));
        adBaseInfo.clickUrl = jsonObject.optString(decode(397, 405, 8711));
        adBaseInfo.convUrl = jsonObject.optString(decode(405, 412, 6555));
    }

    /**
     * Writes the fields that parseJson reads, in the same order, under keys decoded from the
     * second half of the table.
     */
    @Override
    public JSONObject toJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject jsonObject) {
        // With null, a new object is made and returned. Otherwise the caller's object is filled in
        // place and returned, and any keys it already has with the same names are overwritten.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each write slice has the same length as its read slice (10 here, as for decode(0, 10,
        // 8000)). The XOR keys and stored codes differ between the two halves of the table.
        JsonUtils.putValue(jsonObject, decode(412, 422, 6513), adBaseInfo.creativeId);
        JsonUtils.putValue(jsonObject, decode(422, 434, 4313), adBaseInfo.adSourceType);
        JsonUtils.putValue(jsonObject, decode(434, 454, 781), adBaseInfo.industryFirstLevelId);
        JsonUtils.putValue(jsonObject, decode(454, 467, 8958), adBaseInfo.adDescription);
        JsonUtils.putValue(jsonObject, decode(467, 482, 6365), adBaseInfo.installAppLabel);
        JsonUtils.putValue(jsonObject, decode(482, 494, 3558), adBaseInfo.openAppLabel);
        JsonUtils.putValue(jsonObject, decode(494, 504, 3844), adBaseInfo.adMarkIcon);
        JsonUtils.putValue(jsonObject, decode(504, 518, 700), adBaseInfo.adGrayMarkIcon);
        JsonUtils.putValue(jsonObject, decode(518, 537, 4368), adBaseInfo.adSourceDescription);
        JsonUtils.putValue(jsonObject, decode(537, 552, 4551), adBaseInfo.adOperationType);
        JsonUtils.putValue(jsonObject, decode(552, 571, 8782), adBaseInfo.adActionDescription);
        JsonUtils.putValue(jsonObject, decode(571, 587, 3587), adBaseInfo.adActionBarColor);
        JsonUtils.putValue(jsonObject, decode(587, 601, 2689), adBaseInfo.adShowDuration);
        JsonUtils.putValue(jsonObject, decode(601, 608, 1298), adBaseInfo.appName);
        JsonUtils.putValue(jsonObject, decode(608, 618, 6253), adBaseInfo.appIconUrl);
        JsonUtils.putValue(jsonObject, decode(618, 632, 1780), adBaseInfo.appPackageName);
        JsonUtils.putValue(jsonObject, decode(632, 640, 3464), adBaseInfo.appScore);
        JsonUtils.putValue(jsonObject, decode(640, 660, 6524), adBaseInfo.appDownloadCountDesc);
        JsonUtils.putValue(jsonObject, decode(660, 671, 9538), adBaseInfo.appCategory);
        JsonUtils.putValue(jsonObject, decode(671, 681, 5966), adBaseInfo.appVersion);
        JsonUtils.putValue(jsonObject, decode(681, 696, 9374), adBaseInfo.corporationName);
        JsonUtils.putValue(jsonObject, decode(696, 707, 5016), adBaseInfo.packageSize);
        // The list and the MaterialSize object are passed to JsonUtils.putValue unconverted, and
        // putValue decides how they are stored.
        JsonUtils.putValue(jsonObject, decode(707, 718, 8655), adBaseInfo.appImageUrl);
        JsonUtils.putValue(jsonObject, decode(718, 730, 1653), adBaseInfo.appImageSize);
        JsonUtils.putValue(jsonObject, decode(730, 744, 6290), adBaseInfo.appDescription);
        JsonUtils.putValue(jsonObject, decode(744, 756, 4978), adBaseInfo.enableSkipAd);
        JsonUtils.putValue(jsonObject, decode(756, 766, 2058), adBaseInfo.skipSecond);
        JsonUtils.putValue(jsonObject, decode(766, 770, 7973), adBaseInfo.ecpm);
        JsonUtils.putValue(jsonObject, decode(770, 783, 3647), adBaseInfo.videoPlayedNS);
        JsonUtils.putValue(jsonObject, decode(783, 794, 5148), adBaseInfo.productName);
        // ABParams is written as a string, to match how parseJson reads it with optString.
        // mABParams must be non-null or this throws NullPointerException, which holds after
        // parseJson has run on a non-null object.
        JsonUtils.putValue(jsonObject, decode(794, 802, 1466), adBaseInfo.mABParams.toJson().toString());
        JsonUtils.putValue(jsonObject, decode(802, 809, 4029), adBaseInfo.showUrl);
        JsonUtils.putValue(jsonObject, decode(809, 817, 8067), adBaseInfo.clickUrl);
        JsonUtils.putValue(jsonObject, decode(817, 824, 6431), adBaseInfo.convUrl);
        return jsonObject;
    }

    // XORs the slice [start, end) of encodedChars with key.
    private static String decode(int start, int end, int key) {
        // The result length is end - start; for example, decode(42, 55, 2014) gives 13 chars. If end is
        // less than start, this throws NegativeArraySizeException. An end past the array throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        // Each short is widened to int before the XOR. Every table value is positive and below
        // 32768, so the widening does not change the bits. The cast keeps the low 16 bits as the
        // char.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * One table serves every decode call, and the highest end used is 824, so it must hold at
     * least that many entries. Inserting or removing a value shifts every later slice and breaks
     * every key after that point.
     */
    private static short[] encodedChars = {7971, 7986, 7973, 7969, 7988, 7977, 7990, 7973, 7945, 7972, 4930, 4935, 4976, 4940, 4950, 4945, 4928, 4934, 4983, 4954, 4947, 4934, 7378, 7381, 7391, 7374, 7368, 7375, 7369, 7362, 7421, 7378, 7369, 7368, 7375, 7415, 7390, 7373, 7390, 7383, 7410, 7391, 1983, 1978, 1946, 1979, 1965, 1981, 1964, 1975, 1966, 1962, 1975, 1969, 1968, 9341, 9338, 9319, 9312, 9333, 9336, 9336, 9301, 9316, 9316, 9304, 9333, 9334, 9329, 9336, 4044, 4051, 4038, 4045, 4066, 4051, 4051, 4079, 4034, 4033, 4038, 4047, 9401, 9404, 9365, 9401, 9386, 9395, 9361, 9403, 9399, 9398, 2451, 2454, 2485, 2432, 2451, 2443, 2495, 2451, 2432, 2457, 2491, 2449, 2461, 2460, 9880, 9885, 9898, 9878, 9868, 9867, 9882, 9884, 9917, 9884, 9866, 9882, 9867, 9872, 9865, 9869, 9872, 9878, 9879, 308, 305, 282, 293, 304, 295, 308, 289, 316, 314, 315, 257, 300, 293, 304, 6590, 6587, 6558, 6588, 6571, 6582, 6576, 6577, 6555, 6586, 6572, 6588, 6573, 6582, 6575, 6571, 6582, 6576, 6577, 3564, 3561, 3532, 3566, 3577, 3556, 3554, 3555, 3535, 3564, 3583, 3534, 3554, 3553, 3554, 3583, 7083, 7086, 7065, 7074, 7077, 7101, 7054, 7103, 7096, 7083, 7102, 7075, 7077, 7076, 749, 764, 764, 706, 749, 737, 745, 3677, 3660, 3660, 3701, 3679, 3667, 3666, 3689, 3662, 3664, 2686, 2671, 2671, 2639, 2686, 2684, 2676, 2686, 2680, 2682, 2641, 2686, 2674, 2682, 5473, 5488, 5488, 5459, 5475, 5487, 5490, 5477, 4690, 4675, 4675, 4727, 4700, 4676, 4701, 4703, 4700, 4690, 4695, 4720, 4700, 4678, 4701, 4679, 4727, 4694, 4672, 4688, 6888, 6905, 6905, 6858, 6888, 6909, 6892, 6894, 6886, 6907, 6896, 3503, 3518, 3518, 3480, 3499, 3516, 3517, 3495, 3489, 3488, 4572, 4560, 4557, 4559, 4560, 4557, 4574, 4555, 4566, 4560, 4561, 4593, 4574, 4562, 4570, 6165, 6148, 6150, 6158, 6148, 6146, 6144, 6198, 6156, 6175, 6144, 6733, 6748, 6748, 6757, 6721, 6733, 6731, 6729, 6777, 6750, 6720, 3968, 3985, 3985, 4008, 3980, 3968, 3974, 3972, 4018, 3976, 3995, 3972, 9467, 9450, 9450, 9438, 9471, 9449, 9465, 9448, 9459, 9450, 9454, 9459, 9461, 9460, 7617, 7626, 7621, 7622, 7624, 7617, 7671, 7631, 7629, 7636, 7653, 7616, 7463, 7487, 7485, 7460, 7431, 7473, 7479, 7483, 7482, 7472, 9111, 9105, 9090, 9119, 9007, 9008, 9021, 9020, 9014, 8969, 9013, 9016, 8992, 9020, 9021, 8983, 8970, 7266, 7264, 7293, 7286, 7271, 7281, 7270, 7260, 7283, 7295, 7287, 3839, 3810, 3818, 3786, 3835, 3816, 3835, 3831, 206, 213, 210, 202, 232, 207, 209, 8804, 8811, 8814, 8804, 8812, 8786, 8821, 8811, 6648, 6644, 6645, 6637, 6606, 6633, 6647, 6418, 6403, 6420, 6416, 6405, 6424, 6407, 6420, 6456, 6421, 4280, 4285, 4234, 4278, 4268, 4267, 4282, 4284, 4237, 4256, 4265, 4284, 868, 867, 873, 888, 894, 889, 895, 884, 843, 868, 895, 894, 889, 833, 872, 891, 872, 865, 836, 873, 8863, 8858, 8890, 8859, 8845, 8861, 8844, 8855, 8846, 8842, 8855, 8849, 8848, 6324, 6323, 6318, 6313, 6332, 6321, 6321, 6300, 6317, 6317, 6289, 6332, 6335, 6328, 6321, 3465, 3478, 3459, 3464, 3495, 3478, 3478, 3498, 3463, 3460, 3459, 3466, 3941, 3936, 3913, 3941, 3958, 3951, 3917, 3943, 3947, 3946, 733, 728, 763, 718, 733, 709, 753, 733, 718, 727, 757, 735, 723, 722, 4465, 4468, 4419, 4479, 4453, 4450, 4467, 4469, 4436, 4469, 4451, 4467, 4450, 4473, 4448, 4452, 4473, 4479, 4478, 4518, 4515, 4488, 4535, 4514, 4533, 4518, 4531, 4526, 4520, 4521, 4499, 4542, 4535, 4514, 8751, 8746, 8719, 8749, 8762, 8743, 8737, 8736, 8714, 8747, 8765, 8749, 8764, 8743, 8766, 8762, 8743, 8737, 8736, 3682, 3687, 3650, 3680, 3703, 3690, 3692, 3693, 3649, 3682, 3697, 3648, 3692, 3695, 3692, 3697, 2784, 2789, 2770, 2793, 2798, 2806, 2757, 2804, 2803, 2784, 2805, 2792, 2798, 2799, 1395, 1378, 1378, 1372, 1395, 1407, 1399, 6156, 6173, 6173, 6180, 6158, 6146, 6147, 6200, 6175, 6145, 1685, 1668, 1668, 1700, 1685, 1687, 1695, 1685, 1683, 1681, 1722, 1685, 1689, 1681, 3561, 3576, 3576, 3547, 3563, 3559, 3578, 3565, 6429, 6412, 6412, 6456, 6419, 6411, 6418, 6416, 6419, 6429, 6424, 6463, 6419, 6409, 6418, 6408, 6456, 6425, 6415, 6431, 9507, 9522, 9522, 9473, 9507, 9526, 9511, 9509, 9517, 9520, 9531, 5935, 5950, 5950, 5912, 5931, 5948, 5949, 5927, 5921, 5920, 9469, 9457, 9452, 9454, 9457, 9452, 9471, 9450, 9463, 9457, 9456, 9424, 9471, 9459, 9467, 5096, 5113, 5115, 5107, 5113, 5119, 5117, 5067, 5105, 5090, 5117, 8622, 8639, 8639, 8582, 8610, 8622, 8616, 8618, 8602, 8637, 8611, 1556, 1541, 1541, 1596, 1560, 1556, 1554, 1552, 1574, 1564, 1551, 1552, 6387, 6370, 6370, 6358, 6391, 6369, 6385, 6368, 6395, 6370, 6374, 6395, 6397, 6396, 4887, 4892, 4883, 4880, 4894, 4887, 4897, 4889, 4891, 4866, 4915, 4886, 2169, 2145, 2147, 2170, 2137, 2159, 2153, 2149, 2148, 2158, 8000, 8006, 8021, 8008, 3657, 3670, 3675, 3674, 3664, 3695, 3667, 3678, 3654, 3674, 3675, 3697, 3692, 5228, 5230, 5235, 5240, 5225, 5247, 5224, 5202, 5245, 5233, 5241, 1503, 1474, 1482, 1514, 1499, 1480, 1499, 1495, 4046, 4053, 4050, 4042, 4072, 4047, 4049, 8160, 8175, 8170, 8160, 8168, 8150, 8177, 8175, 6524, 6512, 6513, 6505, 6474, 6509, 6515};
}
