/*
 * Converts ABParams to and from org.json objects, covering three int fields and one string field.
 * fromJson reads with optInt and optString, so missing or mistyped keys fall back to org.json
 * defaults instead of throwing, and a null JSON object leaves the target untouched. toJson writes
 * into the given object, or a new one when it is null, through JsonUtils.putValue and returns it.
 * Each key name is rebuilt from encodedChars on every call.
 */
package com.kwad.sdk.core.json.adapter;

import com.kwad.sdk.core.JsonConverter;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class ABParamsJsonParser implements JsonConverter<ABParams> {

    /**
     * fromJson reads slices 0 to 72 and toJson slices 72 to 144, so a new field needs a slice
     * appended for each direction.
     */
    private static short[] encodedChars = {
       7984, 7983, 7970, 7971, 7977, 7940, 7978, 7975, 7973, 7981, 7943, 7988, 7971, 7975, 7941, 7978, 7983, 7973, 7981, 1298, 1293, 1280, 1281, 1291, 1318, 1288, 1285, 1287, 1295, 1317, 1302, 1281, 1285, 1322, 1281, 1299, 1335, 1296, 1309, 1288, 1281, 3937, 3959, 3940, 3954, 3908, 3942, 3953, 3948, 3946, 3947, 3911, 3940, 3959, 3921, 3948, 3944, 3936, 3958, 388, 415, 408, 384, 417, 414, 403, 402, 408, 438, 387, 447, 450, 4958, 4929, 4940, 4941, 4935, 4970, 4932, 4937, 4939, 4931, 4969, 4954, 4941, 4937, 4971, 4932, 4929, 4939, 4931, 5532, 5507, 5518, 5519, 5509, 5544, 5510, 5515, 5513, 5505, 5547, 5528, 5519, 5515, 5540, 5519, 5533, 5561, 5534, 5523, 5510, 5519, 9664, 9686, 9669, 9683, 9701, 9671, 9680, 9677, 9675, 9674, 9702, 9669, 9686, 9712, 9677, 9673, 9665, 9687, 6316, 6327, 6320, 6312, 6281, 6326, 6331, 6330, 6320, 6302, 6315, 6295, 6378    };

    // Rebuilds an obfuscated string by XOR-ing a slice of encodedChars with the given key.
    private static String decode(int start, int end, int key) {
        char[] ret = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ret[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(ret);
    }

    @Override
    public void fromJson(ABParams abParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for an absent key, so a payload without these fields reads them as zero.
        abParams.videoBlackAreaClick = jsonObject.optInt(decode(0, 19, 8006));
        abParams.videoBlackAreaNewStyle = jsonObject.optInt(decode(19, 41, 1380));
        abParams.drawActionBarTimes = jsonObject.optString(decode(41, 59, 3845));
        abParams.showVideoAtH5 = jsonObject.optInt(decode(59, 72, 503));
    }

    @Override
    public JSONObject toJson(ABParams abParams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The caller's object is filled in place and returned, so several converters can write
        // into one JSON object.
        JsonUtils.putValue(jsonObject,decode(72, 91, 4904), abParams.videoBlackAreaClick);
        JsonUtils.putValue(jsonObject,decode(91, 113, 5610), abParams.videoBlackAreaNewStyle);
        JsonUtils.putValue(jsonObject,decode(113, 131, 9636), abParams.drawActionBarTimes);
        JsonUtils.putValue(jsonObject,decode(131, 144, 6367), abParams.showVideoAtH5);
        return jsonObject;
    }
}
