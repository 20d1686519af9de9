/*
 * Moves a download banner record's package name, template id, file path and timestamp between a
 * HomeApkBannerData and a JSONObject. The record holds three strings and one long. Both directions
 * take their key strings from decodeString over the shared encodedChars table, with [0,60) used
 * for reading and [60,120) for writing. parseJson fills the object it is given and leaves it alone
 * on a null source, while toJson writes into the supplied object or a new one.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.home.download.HomeApkBannerData;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class HomeApkBannerJsonParser implements JsonConverter<HomeApkBannerData> {
    /**
     * Holds the key text for both methods; every slice bound passed to decodeString below must
     * stay inside this array or decoding throws.
     */
    private static short[] encodedChars = {2283, 2298, 2298, 2266, 2283, 2281, 2273, 2283, 2285, 2287,
            2244, 2283, 2279, 2287, 814, 770,
            807, 791, 806, 814,
            819, 815, 802, 823,
            806, 790, 813, 810,
            818, 822, 806, 778,
            807, 545, 520, 547,
            571, 546, 544, 547,
            557, 552, 522, 549,
            544, 553, 540, 557,
            568, 548, 2748, 2693, 2744,
            2748, 2740, 2690, 2725,
            2736, 2748, 2721, 6199,
            6182, 6182, 6150, 6199,
            6197, 6205, 6199, 6193,
            6195, 6168, 6199, 6203,
            6195, 3569, 3549, 3576,
            3528, 3577, 3569, 3564,
            3568, 3581, 3560, 3577,
            3529, 3570, 3573, 3565,
            3561, 3577, 3541, 3576,
            982, 1023, 980, 972,
            981, 983, 980, 986,
            991, 1021, 978, 983,
            990, 1003, 986, 975,
            979, 837, 892, 833,
            837, 845, 891, 860,
            841, 837, 856};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        char[] chars = new char[end - start];
        // Each stored short is XORed with the key and truncated to a char, one output char per
        // index in [start, end).
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(HomeApkBannerData data, JSONObject json) {
        // Nothing is read from a null source, so the fields keep whatever values they already had.
        if (json == null) {
            return;

            }
        // optString returns an empty string, not null, for a missing key, so after parsing the
        // three string fields are non-null whenever json is.
        data.appPackageName = json.optString(decodeString(0,14,2186));
        data.mAdTemplateUniqueId = json.optString(decodeString(14,33,835));
        data.mDownloadFilePath = json.optString(decodeString(33,50,588));
        // A missing or non-numeric timestamp becomes 0.
        data.mTimeStamp = json.optLong(decodeString(50,60,2769));

        }

    @Override
    public JSONObject toJson(HomeApkBannerData data, JSONObject json) {
        JSONObject result = json;
        // When the caller passes a JSONObject it is mutated and returned; only a null argument
        // leads to a new object.
        if (json == null) {
           result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(60,74,6230), data.appPackageName);
        JsonUtils.putValue(result, decodeString(74,93,3484), data.mAdTemplateUniqueId);
        JsonUtils.putValue(result, decodeString(93,110,955), data.mDownloadFilePath);
        JsonUtils.putValue(result, decodeString(110,120,808), data.mTimeStamp);
        return result;
    }
    }
