/*
 * Builds a small request body holding a photo id and a scene type under two keys decoded from the
 * masked table, and names its endpoint.
 */
package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;

public class PhotoSimpleRequest extends BaseRequest {
    private static short[] encoded = {7918, 7926, 7921, 7914, 7921, 7895, 7930, 8338, 8329, 8320, 8339, 8324, 8373,
            8344, 8337, 8324};

    // Strings are stored XOR-masked in the table above.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * The keys come from slices 0 to 7 and 7 to 16, a 7-char key and a 9-char key; both values are
     * put as given.
     */
    public PhotoSimpleRequest(long photoId, int sceneType) {
        put(decode(0, 7, 7838), photoId);
        put(decode(7, 16, 8417), sceneType);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getPhotoSimpleUrl();
    }


}
