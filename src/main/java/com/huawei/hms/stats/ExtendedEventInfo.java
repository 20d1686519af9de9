/*
 * Serializes the extended header of a report into a JSONObject of nine entries, combining its own
 * category with fields inherited from BaseExtendedEventInfo. EventRequestFactory.buildExtendedInfo
 * sets category to the CryptoProvider encryption of package name, looked-up id and timestamp, and
 * stores that same millisecond timestamp.
 */
package com.huawei.hms.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedEventInfo extends BaseExtendedEventInfo {
    private static short[] encoded = {7755, 7753, 7764, 7759, 7764, 7768, 7764, 7767, 7780, 7757, 7774, 7753, 7752, 7762,
            7764, 7765, 9978, 6802, 6814, 6812, 6785, 6787, 6804, 6786, 6786, 6830, 6812, 6814, 6805, 6804, 2055, 2065,
            2054, 2050, 2077, 2071, 2065, 2077, 2064, 5092, 5109, 5109, 5100, 5089, 3136, 3141, 3145, 3147, 2156, 2151,
            2150, 2153, 2154, 2173, 6143, 6114, 6118, 6126, 6136, 6143, 6122, 6118, 6139, 6341, 6355, 6340, 6336, 6367,
            6357, 6355, 6338, 6359, 6353, 1579, 1596, 1576, 1580, 1596, 1578, 1581, 1584, 1597};

    /**
     * Empty until setCategory runs, so an unset category is serialized as an empty string rather
     * than dropped.
     */
    private String category = "";

    // Decodes the characters in [start, end) of the table, each XOR-ed with the key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject info = new JSONObject();

        // The first two keys receive the same decoded one-character value, decode(16, 17, 9931),
        // so changing that range changes both entries.
        info.put(decode(0, 16, 7739), decode(16, 17, 9931));
        info.put(decode(17, 30, 6897), decode(16, 17, 9931));
        info.put(decode(30, 39, 2164), this.packageName);
        info.put(decode(39, 44, 4997), this.clientKey);
        info.put(decode(44, 48, 3112), this.category);
        info.put(decode(48, 54, 2063), this.trackingId);
        info.put(decode(54, 63, 6027), this.timestamp);
        info.put(decode(63, 73, 6326), this.requestId);
        info.put(decode(73, 82, 1625), this.sessionId);

        return info;
    }
}
