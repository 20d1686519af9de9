/*
 * Copies the WidgetAdInfo fields widgetAdIcon, five label strings and the integer type between
 * that object and a JSONObject. Key text and label defaults are XOR-decoded from encodedChars at
 * call time. In fromJson, each label's key slice is preceded in the array by a short slice that
 * supplies its fallback text. toJson then writes all seven fields from slices 119 through 219.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class WidgetAdInfoConverter implements JsonConverter<AdStyleInfo.PlayDetailInfo.WidgetAdInfo> {
    /**
     * Some entries are negative, but the cast to char in decodeChars keeps only the low 16 bits
     * after the XOR, so they still produce chars.
     */
    private static short[] encodedChars = {6468, 6490, 6487, 6484, 6486, 6471, 6514, 6487, 6522, 6480, 6492, 6493, 16784, 18267, 20635, -28179, 1289, 1282, 1306, 1283, 1281, 1282, 1292, 1289, 1342, 1305, 1292, 1311, 1305, 1313, 1292, 1295, 1288, 1281, 24560, -24954, 24534, 7515, 7504, 7496, 7505, 7507, 7504, 7518, 7515, 7536, 7505, 7512, 7504, 7510, 7505, 7512, 7539, 7518, 7517, 7514, 7507, 29721, 19830, 23152, -25850, 406, 413, 389, 412, 414, 413, 403, 406, 416, 407, 385, 391, 415, 407, 446, 403, 400, 407, 414, 22964, 24447, 23869, -29071, 246, 241, 236, 235, 254, 243, 243, 222, 239, 239, 211, 254, 253, 250, 243, 25542, 19254, 31582, 17933, 2085, 2106, 2095, 2084, 2059, 2106, 2106, 2054, 2091, 2088, 2095, 2086, 6206, 6195, 6202, 6191, 4285, 4259, 4270, 4269, 4271, 4286, 4235, 4270, 4227, 4265, 4261, 4260, 9193, 9186, 9210, 9187, 9185, 9186, 9196, 9193, 9182, 9209, 9196, 9215, 9209, 9153, 9196, 9199, 9192, 9185, 4212, 4223, 4199, 4222, 4220, 4223, 4209, 4212, 4191, 4222, 4215, 4223, 4217, 4222, 4215, 4188, 4209, 4210, 4213, 4220, 7217, 7226, 7202, 7227, 7225, 7226, 7220, 7217, 7175, 7216, 7206, 7200, 7224, 7216, 7193, 7220, 7223, 7216, 7225, 2225, 2230, 2219, 2220, 2233, 2228, 2228, 2201, 2216, 2216, 2196, 2233, 2234, 2237, 2228, 9741, 9746, 9735, 9740, 9763, 9746, 9746, 9774, 9731, 9728, 9735, 9742, 749, 736, 745, 764};

    // XOR-decodes the slice [start, end) of encodedChars with the given mask
    private static String decodeChars(int start, int end, int mask) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ mask);
        }
        return new String(chars);
    }

    @Override
    public void fromJson(AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo, JSONObject json) {
        if (json != null) {
            // widgetAdIcon gets optString's own default when the key is missing, while each label
            // below passes a fallback decoded from the slice just before its key.
            widgetAdInfo.widgetAdIcon = json.optString(decodeChars(0, 12, 6451));
            // new String copies the decoded fallback, and the fallback is decoded on every call
            // even when the key is present, because Java evaluates arguments before the call.
            widgetAdInfo.downloadStartLabel = json.optString(decodeChars(16, 34, 1389), new String(decodeChars(12, 16, 7824)));
            widgetAdInfo.downloadOngoingLabel = json.optString(decodeChars(37, 57, 7487), new String(decodeChars(34, 37, 4603)));
            widgetAdInfo.downloadResumeLabel = json.optString(decodeChars(61, 80, 498), new String(decodeChars(57, 61, 5243)));
            widgetAdInfo.installAppLabel = json.optString(decodeChars(84, 99, 159), new String(decodeChars(80, 84, 1716)));
            widgetAdInfo.openAppLabel = json.optString(decodeChars(103, 115, 2122), new String(decodeChars(99, 103, 6413)));
            // type becomes 0 when the key is missing or its value is not numeric.
            widgetAdInfo.type = json.optInt(decodeChars(115, 119, 6218));
        }
    }

    @Override
    public JSONObject toJson(AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Writes follow the same field order as fromJson and use consecutive slices from 119 to
        // 219, with one mask per key.
        JsonUtils.putValue(json, decodeChars(119, 131, 4298), widgetAdInfo.widgetAdIcon);
        JsonUtils.putValue(json, decodeChars(131, 149, 9101), widgetAdInfo.downloadStartLabel);
        JsonUtils.putValue(json, decodeChars(149, 169, 4112), widgetAdInfo.downloadOngoingLabel);
        JsonUtils.putValue(json, decodeChars(169, 188, 7253), widgetAdInfo.downloadResumeLabel);
        JsonUtils.putValue(json, decodeChars(188, 203, 2264), widgetAdInfo.installAppLabel);
        JsonUtils.putValue(json, decodeChars(203, 215, 9826), widgetAdInfo.openAppLabel);
        JsonUtils.putValue(json, decodeChars(215, 219, 665), widgetAdInfo.type);
        return json;
    }
}
