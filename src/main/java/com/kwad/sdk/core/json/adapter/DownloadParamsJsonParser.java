/*
 * Copies a download task's fields between a DownloadParams object and a JSONObject in both
 * directions, using key strings that decodeString rebuilds from the encodedStrings table each time
 * one is needed. parseJson reads thirteen fields from the JSON into the object, and toJson writes
 * the same thirteen fields back out through JsonUtils.putValue. The two methods share only the
 * static table, and each reads its own index ranges of it: parseJson uses entries 0 to 116 and
 * toJson uses entries 117 to 233.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DownloadParamsJsonParser implements JsonConverter<DownloadParams> {
    /**
     * Holds every JSON key for this class as numbers; each key is a consecutive run of entries
     * that decodeString turns back into text using that key's own XOR value.
     */
    private static short[] encodedStrings = {7845, 7820, 7847, 7871, 7846, 7844, 7847, 7849, 7852, 7841, 7852, 1024, 1068, 1053, 1053, 1059, 1036, 1024, 1032, 3644, 3585, 3642, 3638, 3647, 3632, 3644, 3636, 1097, 1138, 1089, 1110, 1111, 1101, 1099, 1098, 1018, 961, 1010, 997, 996, 1022, 1016, 1017, 980, 1016, 1011, 1010, 5938, 5918, 5935, 5935, 5900, 5942, 5925, 5946, 1113, 1138, 1117, 1112, 1105, 1145, 1104, 1025, 5761, 5802, 5765, 5760, 5769, 5817, 5790, 5760, 2798, 2754, 2803, 2803, 2762, 2784, 2796, 2797, 5070, 5104, 5067, 5068, 5073, 5079, 5095, 5062, 5072, 5056, 6890, 6867, 6886, 6900, 6892, 6862, 6883, 9189, 9194, 9199, 9190, 9171, 9186, 9207, 9195, 3457, 3466, 3474, 3467, 3465, 3466, 3460, 3457, 3509, 3465, 3460, 3462, 3456, 3822, 3783, 3820, 3828, 3821, 3823, 3820, 3810, 3815, 3818, 3815, 6614, 6650, 6603, 6603, 6645, 6618, 6614, 6622, 8028, 8033, 8026, 8022, 8031, 8016, 8028, 8020, 7190, 7213, 7198, 7177, 7176, 7186, 7188, 7189, 1932, 1975, 1924, 1939, 1938, 1928, 1934, 1935, 1954, 1934, 1925, 1924, 8745, 8709, 8756, 8756, 8727, 8749, 8766, 8737, 3370, 3329, 3374, 3371, 3362, 3338, 3363, 3442, 1944, 1971, 1948, 1945, 1936, 1952, 1927, 1945, 900, 936, 921, 921, 928, 906, 902, 903, 972, 1010, 969, 974, 979, 981, 997, 964, 978, 962, 2917, 2908, 2921, 2939, 2915, 2881, 2924, 4865, 4878, 4875, 4866, 4919, 4870, 4883, 4879, 3135, 3124, 3116, 3125, 3127, 3124, 3130, 3135, 3083, 3127, 3130, 3128, 3134};

    /**
     * Builds a string of end minus start characters, XORing each table entry from start up to but
     * not including end with key and casting the result to a char; for example, decodeString(0,
     * 11, ...) gives an 11-character string from entries 0 through 10. A new string is built on
     * every call with nothing cached, and an end smaller than start makes the array size negative,
     * which throws.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Leaves the object untouched when json is null; otherwise every field is overwritten, so with
     * org.json's opt methods a missing key yields an empty string for text fields and 0 for
     * mAppSize, mTaskId and downloadPlace rather than keeping the old value.
     */
    @Override
    public void parseJson(DownloadParams object, JSONObject json) {
        if (json == null) {
            return;
        }

        object.mDownloadid = json.optString(decodeString(0, 11, 7880));
        object.mAppName = json.optString(decodeString(11, 19, 1133));
        object.mPkgname = json.optString(decodeString(19, 27, 3665));
        object.mVersion = json.optString(decodeString(27, 35, 1060));
        object.mVersionCode = json.optString(decodeString(35, 47, 919));
        // mAppSize is read as a long, so sizes beyond the int range are kept.
        object.mAppSize = json.optLong(decodeString(47, 55, 5983));
        object.mFileMd5 = json.optString(decodeString(55, 63, 1076));
        object.mFileUrl = json.optString(decodeString(63, 71, 5868));
        object.mAppIcon = json.optString(decodeString(71, 79, 2691));
        object.mShortDesc = json.optString(decodeString(79, 89, 5027));
        object.mTaskId = json.optInt(decodeString(89, 96, 6791));
        object.filePath = json.optString(decodeString(96, 104, 9091));
        object.downloadPlace = json.optInt(decodeString(104, 117, 3557));
    }

    /**
     * Adds the fields to the given json, or to a fresh JSONObject when json is null, and returns
     * that same object so a caller can fill an existing one.
     */
    @Override
    public JSONObject toJson(DownloadParams object, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        JsonUtils.putValue(json, decodeString(117, 128, 3715), object.mDownloadid);
        JsonUtils.putValue(json, decodeString(128, 136, 6587), object.mAppName);
        JsonUtils.putValue(json, decodeString(136, 144, 7985), object.mPkgname);
        JsonUtils.putValue(json, decodeString(144, 152, 7291), object.mVersion);
        JsonUtils.putValue(json, decodeString(152, 164, 2017), object.mVersionCode);
        JsonUtils.putValue(json, decodeString(164, 172, 8772), object.mAppSize);
        JsonUtils.putValue(json, decodeString(172, 180, 3399), object.mFileMd5);
        JsonUtils.putValue(json, decodeString(180, 188, 2037), object.mFileUrl);
        JsonUtils.putValue(json, decodeString(188, 196, 1001), object.mAppIcon);
        JsonUtils.putValue(json, decodeString(196, 206, 929), object.mShortDesc);
        JsonUtils.putValue(json, decodeString(206, 213, 2824), object.mTaskId);
        JsonUtils.putValue(json, decodeString(213, 221, 4967), object.filePath);
        JsonUtils.putValue(json, decodeString(221, 234, 3163), object.downloadPlace);
        return json;
    }
}
