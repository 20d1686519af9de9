package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;

/**
 * Asks for one trend's feed. Reuses AdListReportParams but sends only the ad info list, scene
 * info and the trend's id. The other fields are ignored.
 */
public class TrendFeedRequest extends BaseRequest {
    private static short[] encoded = {162, 166, 187, 130, 165, 173, 164, 2750, 2738, 2739, 2729, 2744, 2739, 2729,
            2708, 2739, 2747, 2738, 8941, 8939, 8956, 8951, 8957, 8912, 8957};

    // Strings are stored XOR-masked in the table above.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Package-private, so only code in this package can build it.
     */
    TrendFeedRequest(AdListReportRequest.AdListReportParams params, long trendId) {
        final JSONArray adInfoArray = new JSONArray();
        for (SceneExtraInfo info : params.adInfoList) {
            JsonUtils.putJson(adInfoArray, info.toJson());
        }
        put(decode(0, 7, 203), adInfoArray);
        put(decode(7, 18, 2781), params.sceneInfo);
        put(decode(18, 25, 8857), trendId);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getTrendFeedUrl();
    }
}
