/*
 * Converts the interstitial placement settings (first position, interval, threshold and
 * pre-request count) between a config object and a JSONObject. parseJson reads each setting with
 * optInt, supplying a fallback that is itself built by parsing a short decoded string. toJson
 * writes the four fields under keys taken from a separate part of the same table. The slices used
 * by parseJson interleave keys and fallback text: [0,1) fallback, [1,14) key, [14,15) fallback,
 * [15,23) key, [23,24) fallback, then keys [24,33) and [33,48).
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.config.item.InsertScreenConfigItem;

import org.json.JSONObject;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.utils.JsonUtils;

public class InsertScreenConfigParser implements JsonConverter<InsertScreenConfigItem.InsertScreenConfig> {
    /**
     * Key and fallback text for parseJson occupies [0,48) and key text for toJson occupies
     * [48,93).
     */
    private static short[] encodedChars = {8634, 8779, 8772, 8799,
            8798, 8793, 8829, 8770,
            8798, 8772, 8793, 8772,
            8770, 8771, 6574, 3561,
            3566, 3572, 3557, 3570,
            3574, 3553, 3564,
            7004, 2239, 2211, 2233, 2222,
            2232, 2211, 2212, 2215, 2223,
            326, 324, 339, 356, 339, 327,
            323, 339, 325, 322, 373, 345,
            323, 344, 322,
            2763, 2756, 2783, 2782,
            2777, 2813, 2754, 2782,
            2756, 2777, 2756, 2754,
            2755, 1398, 1393, 1387,
            1402, 1389, 1385, 1406, 1395,
            5647, 5651, 5641,
            5662, 5640, 5651, 5652, 5655,
            5663, 206, 204, 219, 236, 219, 207,
            203, 219, 205, 202, 253, 209,
            203, 208, 202};

    // XOR-decodes encodedChars[start, end) with the given key
    private static String decodeString(int start, int end, int key) {
        int index;
        // The array length is end minus start, so the one-char fallback slices such as (0,1)
        // produce single-character strings.
        char[] chars = new char[end - start];
        for (index = 0; index < (end - start); index += 1) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void parseJson(InsertScreenConfigItem.InsertScreenConfig config, JSONObject json) {
        // A null source skips all four reads and leaves the config's current values in place.
        if (json == null) {
            return;
        }
        // The fallback is reparsed from a one-char slice with new Integer on every call, and it
        // throws NumberFormatException if that text isn't a decimal integer; optInt returns it
        // only when the key is absent or can't be read as an int.
        config.firstPosition = json.optInt(decodeString(1,14,8749), new Integer(decodeString(0,1,8587)).intValue());
        config.interval = json.optInt(decodeString(15,23,3456), new Integer(decodeString(14,15,6557)).intValue());
        config.threshold = json.optInt(decodeString(24,33,2251), new Integer(decodeString(23,24,7022)).intValue());
        // Reuses fallback slice [23,24) with key 7022, exactly as threshold does, so both settings
        // share the same default text.
        config.preRequestCount = json.optInt(decodeString(33,48,310), new Integer(decodeString(23,24,7022)).intValue());

    }

    @Override
    public JSONObject toJson(InsertScreenConfigItem.InsertScreenConfig config, JSONObject json) {
        JSONObject result = json;
        // A null target is replaced by a new JSONObject, while a given one is filled in place and
        // returned.
        if (json == null) {
            result = new JSONObject();

            }
        JsonUtils.putValue(result, decodeString(48,61,2733), config.firstPosition);
        JsonUtils.putValue(result, decodeString(61,69,1311), config.interval);
        JsonUtils.putValue(result, decodeString(69,78,5755), config.threshold);
        JsonUtils.putValue(result, decodeString(78,93,190), config.preRequestCount);
        return result;
    }
    }
