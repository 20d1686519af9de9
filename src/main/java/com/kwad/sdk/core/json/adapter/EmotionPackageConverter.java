/*
 * Converts an EmotionPackage to and from JSON: id, name, introduction, description, type and
 * style, five lists of CDNUrl entries, a nested EmotionAuthor and a list of EmotionInfo entries.
 * parseJson rebuilds every list and the author from scratch and hands each nested JSON object to
 * that element's own parseJson, so the rules for nested objects live in those model classes.
 * toJson passes every field, lists and author included, to JsonUtils.putValue on the caller's
 * object or a fresh one. All key names come from decode over encodedData.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.emotion.model.CDNUrl;
import com.kwad.sdk.emotion.model.EmotionAuthor;
import com.kwad.sdk.emotion.model.EmotionInfo;
import com.kwad.sdk.emotion.model.EmotionPackage;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmotionPackageConverter implements JsonConverter<EmotionPackage> {
    @Override
    public void parseJson(EmotionPackage parseData, JSONObject json) {
        if(json == null) {
            return;
        }
        // optString returns an empty string for an absent key, so missing text fields become ""
        // rather than null. type falls back to 0 through optInt.
        parseData.id = json.optString(decode(0, 2, 471));
        parseData.name = json.optString(decode(2, 6, 5500));
        parseData.introduction = json.optString(decode(6, 18, 7254));
        parseData.description = json.optString(decode(18, 29, 5012));
        parseData.type = json.optInt(decode(29, 33, 79));
        parseData.style = json.optString(decode(33, 38, 8234));
        // The list is replaced before reading, so earlier contents are dropped. An absent or
        // non-array entry leaves an empty list, never null.
        parseData.packageImageSmallUrl = new ArrayList<>();
        JSONArray packageImageSmallUrlJSONArray = json.optJSONArray(decode(38, 58, 4005));
        if(packageImageSmallUrlJSONArray != null) {
            // Each index gets its own CDNUrl. optJSONObject(i) yields null for an element that is
            // not an object, and that null still goes to CDNUrl.parseJson, with the result still
            // appended. The list therefore keeps one entry per array position.
            for(int i = 0; i < packageImageSmallUrlJSONArray.length(); i++) {
                CDNUrl cdnUrl = new CDNUrl();
                cdnUrl.parseJson(packageImageSmallUrlJSONArray.optJSONObject(i));
                parseData.packageImageSmallUrl.add(cdnUrl);
            }
        }
        // Same pattern as the small-image list: a fresh list, then one CDNUrl per array index.
        parseData.packageImageMiddleUrl = new ArrayList<>();
        JSONArray packageImageMiddleUrlJSONArray = json.optJSONArray(decode(58, 79, 4055));
        if(packageImageMiddleUrlJSONArray != null) {
            for(int i = 0; i < packageImageMiddleUrlJSONArray.length(); i++) {
                CDNUrl cdnUrl = new CDNUrl();
                cdnUrl.parseJson(packageImageMiddleUrlJSONArray.optJSONObject(i));
                parseData.packageImageMiddleUrl.add(cdnUrl);
            }
        }
        parseData.packageBannerUrl = new ArrayList<>();
        JSONArray packageBannerUrlJSONArray = json.optJSONArray(decode(79, 95, 2578));
        if(packageBannerUrlJSONArray != null) {
            for(int i = 0; i < packageBannerUrlJSONArray.length(); i++) {
                CDNUrl cdnUrl = new CDNUrl();
                cdnUrl.parseJson(packageBannerUrlJSONArray.optJSONObject(i));
                parseData.packageBannerUrl.add(cdnUrl);
            }
        }
        parseData.packageImageBigUrl = new ArrayList<>();
        JSONArray packageImageBigUrlJSONArray = json.optJSONArray(decode(95, 113, 7892));
        if(packageImageBigUrlJSONArray != null) {
            for(int i = 0; i < packageImageBigUrlJSONArray.length(); i++) {
                CDNUrl cdnUrl = new CDNUrl();
                cdnUrl.parseJson(packageImageBigUrlJSONArray.optJSONObject(i));
                parseData.packageImageBigUrl.add(cdnUrl);
            }
        }
        parseData.packageDownloadUrl = new ArrayList<>();
        JSONArray packageDownloadUrlJSONArray = json.optJSONArray(decode(113, 131, 847));
        if(packageDownloadUrlJSONArray != null) {
            for(int i = 0; i < packageDownloadUrlJSONArray.length(); i++) {
                CDNUrl cdnUrl = new CDNUrl();
                cdnUrl.parseJson(packageDownloadUrlJSONArray.optJSONObject(i));
                parseData.packageDownloadUrl.add(cdnUrl);
            }
        }
        // The author object is always created, even when the nested object is missing; in that
        // case optJSONObject passes null to EmotionAuthor.parseJson.
        parseData.emotionAuthor = new EmotionAuthor();
        parseData.emotionAuthor.parseJson(json.optJSONObject(decode(131, 144, 2613)));
        // Emotion entries follow the same one-entry-per-index rule, and each is parsed by
        // EmotionInfo.parseJson.
        parseData.emotions = new ArrayList<>();
        JSONArray emotionsJSONArray = json.optJSONArray(decode(144, 152, 5065));
        if(emotionsJSONArray != null) {
            for(int i = 0; i < emotionsJSONArray.length(); i++) {
                EmotionInfo emotionInfo = new EmotionInfo();
                emotionInfo.parseJson(emotionsJSONArray.optJSONObject(i));
                parseData.emotions.add(emotionInfo);
            }
        }
    }

    @Override
    public JSONObject toJson(EmotionPackage parseData, JSONObject jsonObject) {
        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Write keys come from slices 152 to 303 of encodedData, separate from the slices
        // parseJson reads.
        JsonUtils.putValue(jsonObject, decode(152, 154, 7403), parseData.id);
        JsonUtils.putValue(jsonObject, decode(154, 158, 8952), parseData.name);
        JsonUtils.putValue(jsonObject, decode(158, 170, 3060), parseData.introduction);
        JsonUtils.putValue(jsonObject, decode(170, 181, 9436), parseData.description);
        JsonUtils.putValue(jsonObject, decode(181, 185, 6057), parseData.type);
        JsonUtils.putValue(jsonObject, decode(185, 190, 5471), parseData.style);
        // List and nested-object values are handed to JsonUtils.putValue as they are; how they
        // become JSON is decided there.
        JsonUtils.putValue(jsonObject, decode(190, 210, 3021), parseData.packageImageSmallUrl);
        JsonUtils.putValue(jsonObject, decode(210, 231, 1754), parseData.packageImageMiddleUrl);
        JsonUtils.putValue(jsonObject, decode(231, 247, 6587), parseData.packageBannerUrl);
        JsonUtils.putValue(jsonObject, decode(247, 265, 1923), parseData.packageImageBigUrl);
        JsonUtils.putValue(jsonObject, decode(265, 283, 6852), parseData.packageDownloadUrl);
        JsonUtils.putValue(jsonObject, decode(283, 296, 812), parseData.emotionAuthor);
        JsonUtils.putValue(jsonObject, decode(296, 304, 817), parseData.emotions);
        return jsonObject;
    }

    // Keys are XOR-masked; decodes the slice [start, end) of encodedData with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedData[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Only decode reads this table, so every slice bound a caller uses must lie within it.
     */
    private static short[] encodedData = new short[]
    {
        446,435,5394,5405,5393,5401,7231,7224,7202,7204,
        7225,7218,7203,7221,7202,7231,7225,7224,5104,5105,5095,5111,
        5094,5117,5092,5088,5117,5115,5114,59,54,63,42,
        8281,8286,8275,8262,8271,4053,4036,4038,4046,4036,
        4034,4032,4076,4040,4036,4034,4032,4086,4040,4036,
        4041,4041,4080,4055,4041,4007,4022,4020,4028,4022,
        4016,4018,3998,4026,4022,4016,4018,3994,4030,4019,
        4019,4027,4018,3970,4005,4027,2658,2675,2673,2681,
        2675,2677,2679,2640,2675,2684,2684,2679,2656,2631,
        2656,2686,7844,7861,7863,7871,7861,7859,7857,7837,
        7865,7861,7859,7857,7830,7869,7859,7809,7846,7864,
        831,814,812,804,814,808,810,779,800,824,
        801,803,800,814,811,794,829,803,2640,2648,
        2650,2625,2652,2650,2651,2676,2624,2625,2653,2650,
        2631,5036,5028,5030,5053,5024,5030,5031,5050,7298,
        7311,8854,8857,8853,8861,2973,2970,2944,2950,2971,
        2960,2945,2967,2944,2973,2971,2970,9400,9401,9391,
        9407,9390,9397,9388,9384,9397,9395,9394,6109,6096,
        6105,6092,5420,5419,5414,5427,5434,3005,2988,2990,
        2982,2988,2986,2984,2948,2976,2988,2986,2984,2974,
        2976,2988,2977,2977,2968,3007,2977,1706,1723,1721,
        1713,1723,1725,1727,1683,1719,1723,1725,1727,1687,
        1715,1726,1726,1718,1727,1679,1704,1718,6603,6618,
        6616,6608,6618,6620,6622,6649,6618,6613,6613,6622,
        6601,6638,6601,6615,2035,2018,2016,2024,2018,2020,
        2022,1994,2030,2018,2020,2022,1985,2026,2020,2006,
        2033,2031,6836,6821,6823,6831,6821,6819,6817,6784,
        6827,6835,6826,6824,6827,6821,6816,6801,6838,6824,
        841,833,835,856,837,835,834,877,857,856,
        836,835,862,852,860,862,837,856,862,863,834
    };
};
