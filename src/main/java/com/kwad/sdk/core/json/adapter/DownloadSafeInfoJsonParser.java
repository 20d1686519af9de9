/*
 * Maps an ad's download-safety settings (AdInfo.DownloadSafeInfo) to and from a JSONObject, using
 * key strings decoded from the encodedStrings table by decodeString. parseJson fills eight fields,
 * taking the defaults for the window pop type and both boolean switches from decoded table
 * entries, and toJson writes the eight fields back with JsonUtils.putValue. parseJson uses table
 * entries 0 to 127 and toJson uses entries 128 to 249.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class DownloadSafeInfoJsonParser implements JsonConverter<AdInfo.DownloadSafeInfo> {
    /**
     * Packed key text for both directions; decodeString turns each consecutive run of entries back
     * into characters using that run's own XOR value.
     */
    private static short[] encodedStrings = {2352, 2341, 2354, 2349, 2345, 2355, 2355, 2345, 2351, 2350, 2313, 2350, 2342, 2351, 7086, 7103, 7103, 7071, 7101, 7078, 7097, 7086, 7084, 7094, 7066, 7101, 7075, 4812, 2155, 2165, 2162, 2168, 2163, 2155, 2124, 2163, 2156, 2120, 2149, 2156, 2169, 1994, 1997, 1984, 2015, 1993, 8234, 8225, 8249, 8224, 8226, 8225, 8239, 8234, 8222, 8239, 8251, 8253, 8235, 8203, 8224, 8239, 8236, 8226, 8235, 6261, 6251, 6252, 6246, 6253, 6261, 6226, 6253, 6258, 6231, 6256, 6254, 696, 682, 685, 671, 686, 680, 682, 667, 678, 703, 685, 686, 701, 668, 696, 678, 699, 684, 679, 4222, 4204, 4203, 4185, 4200, 4206, 4204, 4189, 4192, 4217, 4203, 4200, 4219, 4189, 4204, 4209, 4221, 9617, 9605, 9604, 9631, 9652, 9631, 9607, 9630, 9628, 9631, 9617, 9620, 9637, 9602, 9628, 1370, 1359, 1368, 1351, 1347, 1369, 1369, 1347, 1349, 1348, 1379, 1348, 1356, 1349, 1864, 1881, 1881, 1913, 1883, 1856, 1887, 1864, 1866, 1872, 1916, 1883, 1861, 577, 607, 600, 594, 601, 577, 614, 601, 582, 610, 591, 582, 595, 8580, 8591, 8599, 8590, 8588, 8591, 8577, 8580, 8624, 8577, 8597, 8595, 8581, 8613, 8590, 8577, 8578, 8588, 8581, 1252, 1274, 1277, 1271, 1276, 1252, 1219, 1276, 1251, 1222, 1249, 1279, 9041, 9027, 9028, 9078, 9031, 9025, 9027, 9074, 9039, 9046, 9028, 9031, 9044, 9077, 9041, 9039, 9042, 9029, 9038, 9499, 9481, 9486, 9532, 9485, 9483, 9481, 9528, 9477, 9500, 9486, 9485, 9502, 9528, 9481, 9492, 9496, 8350, 8330, 8331, 8336, 8379, 8336, 8328, 8337, 8339, 8336, 8350, 8347, 8362, 8333, 8339};

    /**
     * Returns end minus start characters, each being one table entry XORed with key; a fresh
     * string is made on every call.
     */
    private static String decodeString(int start, int end, int key) {
        char[] charArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            charArray[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(charArray);
    }

    /**
     * Returns without change when json is null; otherwise each field is reassigned, so a missing
     * text key yields an empty string.
     */
    @Override
    public void parseJson(AdInfo.DownloadSafeInfo object, JSONObject json) {
        if (json == null) {
            return;
        }

        object.permissionInfo = json.optString(decodeString(0, 14, 2368));
        object.appPrivacyUrl = json.optString(decodeString(14, 27, 7119));
        // The default for windowPopType is parsed from a single decoded character on every call,
        // before the key is looked up; Integer parsing throws NumberFormatException if that text
        // is not a number.
        int defaultWindowPopType = new Integer(decodeString(27, 28, 4860));
        object.windowPopType = json.optInt(decodeString(28, 41, 2076), defaultWindowPopType);
        // Boolean's string constructor yields true only for the text "true" in any letter case and
        // false for anything else. The resulting defaultFlag is the fallback for both
        // downloadPauseEnable and webPageTipbarSwitch.
        boolean defaultFlag = new Boolean(decodeString(41, 46, 1964));
        object.downloadPauseEnable = json.optBoolean(decodeString(46, 65, 8270), defaultFlag);
        object.windowPopUrl = json.optString(decodeString(65, 77, 6146));
        object.webPageTipbarSwitch = json.optBoolean(decodeString(77, 96, 719), defaultFlag);
        object.webPageTipbarText = json.optString(decodeString(96, 113, 4105));
        object.autoDownloadUrl = json.optString(decodeString(113, 128, 9712));
    }

    /**
     * Writes into the given json, or into a new one when it is null, and returns it.
     */
    @Override
    public JSONObject toJson(AdInfo.DownloadSafeInfo object, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        JsonUtils.putValue(json, decodeString(128, 142, 1322), object.permissionInfo);
        JsonUtils.putValue(json, decodeString(142, 155, 1833), object.appPrivacyUrl);
        JsonUtils.putValue(json, decodeString(155, 168, 566), object.windowPopType);
        JsonUtils.putValue(json, decodeString(168, 187, 8672), object.downloadPauseEnable);
        JsonUtils.putValue(json, decodeString(187, 199, 1171), object.windowPopUrl);
        JsonUtils.putValue(json, decodeString(199, 218, 8998), object.webPageTipbarSwitch);
        JsonUtils.putValue(json, decodeString(218, 235, 9580), object.webPageTipbarText);
        JsonUtils.putValue(json, decodeString(235, 250, 8447), object.autoDownloadUrl);
        return json;
    }
}
