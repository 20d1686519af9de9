package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;

/**
 * Asks for the trend list; its one parameter is a boolean.
 */
public class TrendListRequest extends BaseRequest {
    private static short[] encoded = {6659, 6680, 6687, 6663, 6705, 6684, 6684, 6692, 6658, 6677, 6686, 6676};

    // Strings are stored XOR-masked in the table above.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * apkShared is the only parameter, and both true and false are sent.
     */
    public TrendListRequest(boolean apkShared) {
        put(decode(0, 12, 6768), apkShared);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getTrendListUrl();
    }


}
