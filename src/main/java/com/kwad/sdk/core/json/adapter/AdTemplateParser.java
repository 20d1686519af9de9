/*
 * Converts an AdTemplate to and from a JSONObject. Every JSON key is stored as a run of
 * XOR-encoded char codes, and decodeString turns it back into a String each time it is needed.
 * parseJson reads scalar fields with the org.json opt getters, so a missing key falls back to a
 * default. It hands the ad list and each nested object to freshly created model objects that parse
 * themselves. toJson writes the same fields in the same order through JsonUtils.putValue, taking
 * its keys from a separate range of the shared table.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AggregatePageEntranceInfo;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.PreloadData;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance fields and only reads the static table, so one instance can serve any number of
 * templates.
 */
public class AdTemplateParser implements com.kwad.sdk.core.JsonConverter<AdTemplate> {
    // XOR-decodes the slice [start, end) of encodedValues with key
    private static String decodeString(int start, int end, int key) {
        // The slice length is end - start. Equal bounds give an empty string, and end below start throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        // Runs end - start times. Each output char is the table entry at the matching offset XORed
        // with key, and the char cast narrows the int result back to 16 bits. For example,
        // decodeString(14, 19, 7324) builds five chars from entries 14 through 18.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedValues[start + index] ^ key);
        }
        // A new String is built on every call, so every key is decoded again each time parseJson
        // or toJson runs.
        return new String(chars);
    }

    /**
     * Shared by all calls and never written by this class. The slices lie end to end, with
     * parseJson drawing on indices 0 to 359 and toJson on 359 to 716. Inserting or removing an
     * entry shifts every later slice and changes its key.
     */
    private static short[] encodedValues = {9336, 9306, 9319, 9340, 9330, 9340, 9339, 9311, 9286, 9313, 9319, 9340, 9339, 9330,
            7404, 7411, 7407, 7381, 7416, 9891, 9902, 9895, 9906, 2870, 2874, 2875, 2849, 2864, 2875, 2849, 2817, 2860,
            2853, 2864, 3223, 3218, 3263, 3224, 3216, 3225, 3007, 2983, 2976, 3003, 2976, 2950, 2977, 2985, 2976, 2958,
            2952, 2952, 2973, 2954, 2952, 2958, 2971, 2954, 3007, 2958, 2952, 2954, 2986, 2945, 2971, 2973, 2958, 2945,
            2956, 2954, 2982, 2945, 2953, 2944, 2385, 2394, 2394, 2395, 2423, 2390, 2395, 2394, 363, 367, 370, 323, 358,
            327, 378, 374, 368, 355, 1537, 1568, 1541, 1562, 1545, 1573, 1538, 1546, 1539, 9004, 9004, 9011, 9001, 8996,
            7976, 7991, 7979, 7985, 7980, 7985, 7991, 7990, 7947, 7984, 7991, 7983, 4693, 4721, 4683, 4734, 4682, 4695,
            4693, 4731, 4695, 4694, 4684, 4701, 4694, 4684, 5040, 5037, 5025, 5031, 5044, 8220, 8228, 8223, 8216, 8192,
            8196, 8212, 8248, 8213, 6853, 6890, 6849, 6860, 6893, 6859, 6872, 6853, 1239, 1275, 1246, 1257, 1241, 1247,
            1236, 1247, 5120, 5143, 5139, 5150, 5153, 5146, 5149, 5125, 5158, 5131, 5122, 5143, 6061, 6025, 6062, 6057,
            6068, 6038, 6063, 6057, 6051, 6053, 6035, 6068, 6049, 6068, 6069, 6067, 4801, 4860, 4830, 4809, 4800, 4803,
            4813, 4808, 4840, 4813, 4824, 4813, 7855, 7823, 7847, 7846, 7851, 7843, 7826, 7854, 7843, 7867, 7847, 7856,
            7830, 7867, 7858, 7847, 8283, 8319, 8261, 8290, 8259, 8276, 8275, 8307, 8262, 8287, 8261, 8281, 8274, 8275,
            8314, 8287, 8261, 8258, 2221, 2198, 2217, 2212, 2213, 2223, 2192, 2220, 2209, 2233, 2213, 2226, 2195, 2228,
            2209, 2228, 2229, 2227, 3718, 3738, 3560, 3530, 3568, 3569, 3526, 3561, 3564, 3558, 3566, 3537, 3564, 3560,
            3552, 3541, 3556, 3575, 3556, 3560, 488, 467, 492, 502, 492, 487, 489, 480, 465, 492, 488, 480, 469, 484,
            503, 484, 488, 9745, 9781, 9743, 9776, 9753, 9754, 9736, 9775, 9744, 9749, 9740, 9775, 9736, 9757, 9736,
            9737, 9743, 7988, 7945, 7985, 7990, 7981, 7990, 7947, 7996, 7978, 7977, 7990, 7991, 7978, 7996, 7949, 7968,
            7977, 7996, 2835, 2862, 2847, 2841, 2843, 2871, 2832, 2840, 2833, 8266, 8311, 8260, 8274, 8277, 8276, 8264,
            8277, 6667, 6702, 6663, 6677, 6691, 6664, 6674, 6676, 6687, 6695, 6658, 6693, 6666, 6671, 6661, 6669, 4511,
            4541, 4480, 4507, 4501, 4507, 4508, 4536, 4513, 4486, 4480, 4507, 4508, 4501, 4157, 4130, 4158, 4100, 4137,
            3028, 3033, 3024, 3013, 1396, 1400, 1401, 1379, 1394, 1401, 1379, 1347, 1390, 1383, 1394, 2798, 2795, 2758,
            2785, 2793, 2784, 5605, 5629, 5626, 5601, 5626, 5596, 5627, 5619, 5626, 9629, 9627, 9627, 9614, 9625, 9627,
            9629, 9608, 9625, 9644, 9629, 9627, 9625, 9657, 9618, 9608, 9614, 9629, 9618, 9631, 9625, 9653, 9618, 9626,
            9619, 585, 578, 578, 579, 623, 590, 579, 578, 9751, 9747, 9742, 9791, 9754, 9787, 9734, 9738, 9740, 9759,
            7070, 7103, 7066, 7045, 7062, 7098, 7069, 7061, 7068, 4524, 4524, 4531, 4521, 4516, 7943, 7960, 7940, 7966,
            7939, 7966, 7960, 7961, 7972, 7967, 7960, 7936, 1539, 1575, 1565, 1576, 1564, 1537, 1539, 1581, 1537, 1536,
            1562, 1547, 1536, 1562, 5091, 5118, 5106, 5108, 5095, 4211, 4171, 4208, 4215, 4207, 4203, 4219, 4183, 4218,
            8066, 8109, 8070, 8075, 8106, 8076, 8095, 8066, 9629, 9649, 9620, 9635, 9619, 9621, 9630, 9621, 3005, 2986,
            2990, 2979, 2972, 2983, 2976, 3000, 2971, 2998, 3007, 2986, 2400, 2372, 2403, 2404, 2425, 2395, 2402, 2404,
            2414, 2408, 2398, 2425, 2412, 2425, 2424, 2430, 5290, 5271, 5301, 5282, 5291, 5288, 5286, 5283, 5251, 5286,
            5299, 5286, 2772, 2804, 2780, 2781, 2768, 2776, 2793, 2773, 2776, 2752, 2780, 2763, 2797, 2752, 2761, 2780,
            5111, 5075, 5097, 5070, 5103, 5112, 5119, 5087, 5098, 5107, 5097, 5109, 5118, 5119, 5078, 5107, 5097, 5102,
            4835, 4824, 4839, 4842, 4843, 4833, 4830, 4834, 4847, 4855, 4843, 4860, 4829, 4858, 4847, 4858, 4859, 4861,
            3158, 3188, 3150, 3151, 3192, 3159, 3154, 3160, 3152, 3183, 3154, 3158, 3166, 3179, 3162, 3145, 3162, 3158,
            9204, 9167, 9200, 9194, 9200, 9211, 9205, 9212, 9165, 9200, 9204, 9212, 9161, 9208, 9195, 9208, 9204, 7038,
            7002, 7008, 7007, 7030, 7029, 7015, 6976, 7039, 7034, 7011, 6976, 7015, 7026, 7015, 7014, 7008, 2414, 2387,
            2411, 2412, 2423, 2412, 2385, 2406, 2416, 2419, 2412, 2413, 2416, 2406, 2391, 2426, 2419, 2406, 8540, 8545,
            8528, 8534, 8532, 8568, 8543, 8535, 8542, 636, 577, 626, 612, 611, 610, 638, 611, 6689, 6660, 6701, 6719,
            6665, 6690, 6712, 6718, 6709, 6669, 6696, 6671, 6688, 6693, 6703, 6695};

    @Override // com.kwad.sdk.core.JsonConverter
    public void parseJson(AdTemplate adTemplate, JSONObject jsonObject) {
        // A null object returns before anything is assigned, so the template keeps its existing
        // list and nested objects.
        if (jsonObject == null) {
            return;
        }
        // Scalars use opt getters, so a missing or unconvertible value yields the getter's default
        // (0, false or an empty string) instead of throwing.
        adTemplate.mOriginJString = jsonObject.optString(decodeString(0, 14, 9237));
        adTemplate.posId = jsonObject.optLong(decodeString(14, 19, 7324));
        adTemplate.type = jsonObject.optInt(decodeString(19, 23, 9943));
        adTemplate.contentType = jsonObject.optInt(decodeString(23, 34, 2901));
        // The list is replaced rather than appended to. Earlier entries are dropped on every
        // parse, and the field is non-null even when the array key is absent.
        adTemplate.adInfoList = new ArrayList();
        // A missing key or a value that is not an array gives null here, which leaves the new list
        // empty.
        JSONArray optJSONArray = jsonObject.optJSONArray(decodeString(34, 40, 3318));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdInfo adInfo = new AdInfo();
                // optJSONObject(i) returns null for an element that is not an object. That null is
                // still passed to AdInfo.parseJson and the AdInfo is still added, so the list
                // length equals the array length.
                adInfo.parseJson(optJSONArray.optJSONObject(i));
                adTemplate.adInfoList.add(adInfo);
            }
        }
        // Each nested model is created before its parseJson is called, so this field and the other
        // nested fields below are non-null after parsing, whether or not their keys exist.
        adTemplate.photoInfo = new PhotoInfo();
        adTemplate.photoInfo.parseJson(jsonObject.optJSONObject(decodeString(40, 49, 3023)));
        adTemplate.aggregatePageEntranceInfo = new AggregatePageEntranceInfo();
        adTemplate.aggregatePageEntranceInfo.parseJson(jsonObject.optJSONObject(decodeString(49, 74, 3055)));
        adTemplate.needHide = jsonObject.optBoolean(decodeString(74, 82, 2367));
        adTemplate.impAdExtra = jsonObject.optString(decodeString(82, 92, 258));
        adTemplate.mLiveInfo = new LiveInfo();
        adTemplate.mLiveInfo.parseJson(jsonObject.optJSONObject(decodeString(92, 101, 1644)));
        adTemplate.llsid = jsonObject.optLong(decodeString(101, 106, 9024));
        adTemplate.positionShow = jsonObject.optInt(decodeString(106, 118, 8024));
        adTemplate.mIsFromContent = jsonObject.optBoolean(decodeString(118, 132, 4664));
        adTemplate.extra = jsonObject.optString(decodeString(132, 137, 5077));
        adTemplate.mUniqueId = jsonObject.optString(decodeString(137, 146, 8305));
        adTemplate.mBidEcpm = jsonObject.optInt(decodeString(146, 154, 6824));
        adTemplate.mAdScene = new SceneImpl();
        adTemplate.mAdScene.parseJson(jsonObject.optJSONObject(decodeString(154, 162, 1210)));
        adTemplate.realShowType = jsonObject.optInt(decodeString(162, 174, 5234));
        adTemplate.mInitVoiceStatus = jsonObject.optInt(decodeString(174, 190, 6080));
        adTemplate.mPreloadData = new PreloadData();
        adTemplate.mPreloadData.parseJson(jsonObject.optJSONObject(decodeString(190, 202, 4780)));
        adTemplate.mMediaPlayerType = jsonObject.optInt(decodeString(202, 218, 7874));
        adTemplate.mIsTubeEpisodeList = jsonObject.optBoolean(decodeString(218, 236, 8246));
        adTemplate.mVideoPlayerStatus = new VideoPlayerStatus();
        adTemplate.mVideoPlayerStatus.parseJson(jsonObject.optJSONObject(decodeString(236, 254, 2240)));
        // The two-char decoded string supplies the default for both time parameters below. new
        // Long parses it once for each default and throws NumberFormatException if it is not a
        // decimal long.
        String str = decodeString(254, 256, 3755);
        long longValue = new Long(str).longValue();
        // optLong returns the parsed default when the key is absent or its value cannot be read as
        // a number.
        adTemplate.mOutClickTimeParam = jsonObject.optLong(decodeString(256, 274, 3461), longValue);
        long longValue2 = new Long(str).longValue();
        // Same default as the line above, parsed a second time from the same string.
        adTemplate.mVisibleTimeParam = jsonObject.optLong(decodeString(274, 291, 389), longValue2);
        adTemplate.mIsLeftSlipStatus = jsonObject.optInt(decodeString(291, 308, 9852));
        adTemplate.mPhotoResponseType = jsonObject.optInt(decodeString(308, 326, 8025));
        adTemplate.mPageInfo = new PageInfo();
        adTemplate.mPageInfo.parseJson(jsonObject.optJSONObject(decodeString(326, 335, 2942)));
        adTemplate.mPcursor = jsonObject.optString(decodeString(335, 343, 8231));
        adTemplate.mHasEntryAdClick = jsonObject.optBoolean(decodeString(343, 359, 6758));
    }

    @Override // com.kwad.sdk.core.JsonConverter
    public JSONObject toJson(AdTemplate adTemplate, JSONObject jsonObject) {
        // A null target gets a new object. Otherwise fields are added to the caller's object, and
        // that same object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each key here comes from its own slice, independent of the slice parseJson uses for the
        // same field. Changing a key in one method therefore leaves the other unchanged.
        JsonUtils.putValue(jsonObject, decodeString(359, 373, 4594), adTemplate.mOriginJString);
        JsonUtils.putValue(jsonObject, decodeString(373, 378, 4173), adTemplate.posId);
        JsonUtils.putValue(jsonObject, decodeString(378, 382, 2976), adTemplate.type);
        JsonUtils.putValue(jsonObject, decodeString(382, 393, 1303), adTemplate.contentType);
        // The list and the nested models are passed to JsonUtils.putValue as they are, so their
        // conversion depends on that helper.
        JsonUtils.putValue(jsonObject, decodeString(393, 399, 2703), adTemplate.adInfoList);
        JsonUtils.putValue(jsonObject, decodeString(399, 408, 5525), adTemplate.photoInfo);
        JsonUtils.putValue(jsonObject, decodeString(408, 433, 9724), adTemplate.aggregatePageEntranceInfo);
        JsonUtils.putValue(jsonObject, decodeString(433, 441, 551), adTemplate.needHide);
        JsonUtils.putValue(jsonObject, decodeString(441, 451, 9854), adTemplate.impAdExtra);
        JsonUtils.putValue(jsonObject, decodeString(451, 460, 7155), adTemplate.mLiveInfo);
        JsonUtils.putValue(jsonObject, decodeString(460, 465, 4544), adTemplate.llsid);
        JsonUtils.putValue(jsonObject, decodeString(465, 477, 8055), adTemplate.positionShow);
        JsonUtils.putValue(jsonObject, decodeString(477, 491, 1646), adTemplate.mIsFromContent);
        JsonUtils.putValue(jsonObject, decodeString(491, 496, 4998), adTemplate.extra);
        JsonUtils.putValue(jsonObject, decodeString(496, 505, 4126), adTemplate.mUniqueId);
        JsonUtils.putValue(jsonObject, decodeString(505, 513, 8175), adTemplate.mBidEcpm);
        JsonUtils.putValue(jsonObject, decodeString(513, 521, 9712), adTemplate.mAdScene);
        JsonUtils.putValue(jsonObject, decodeString(521, 533, 3023), adTemplate.realShowType);
        JsonUtils.putValue(jsonObject, decodeString(533, 549, 2317), adTemplate.mInitVoiceStatus);
        JsonUtils.putValue(jsonObject, decodeString(549, 561, 5319), adTemplate.mPreloadData);
        JsonUtils.putValue(jsonObject, decodeString(561, 577, 2745), adTemplate.mMediaPlayerType);
        JsonUtils.putValue(jsonObject, decodeString(577, 595, 5018), adTemplate.mIsTubeEpisodeList);
        JsonUtils.putValue(jsonObject, decodeString(595, 613, 4750), adTemplate.mVideoPlayerStatus);
        // The time parameters are written as held, whether they came from JSON or from the decoded
        // default.
        JsonUtils.putValue(jsonObject, decodeString(613, 631, 3131), adTemplate.mOutClickTimeParam);
        JsonUtils.putValue(jsonObject, decodeString(631, 648, 9113), adTemplate.mVisibleTimeParam);
        JsonUtils.putValue(jsonObject, decodeString(648, 665, 6931), adTemplate.mIsLeftSlipStatus);
        JsonUtils.putValue(jsonObject, decodeString(665, 683, 2307), adTemplate.mPhotoResponseType);
        JsonUtils.putValue(jsonObject, decodeString(683, 692, 8497), adTemplate.mPageInfo);
        JsonUtils.putValue(jsonObject, decodeString(692, 700, 529), adTemplate.mPcursor);
        JsonUtils.putValue(jsonObject, decodeString(700, 716, 6732), adTemplate.mHasEntryAdClick);
        return jsonObject;
    }
}
