package com.kwad.sdk.core.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;

/** Asks the content server for the comments under a root comment. */
public class CommentRequest extends BaseRequest {
    private static short[] encodedChars = new short[] { 5946, 5922, 5925, 5950, 5925, 5891, 5934 };

    private static String decode(int start, int end, int key) {
        char[] retStr = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            retStr[i] = (char) ((int) encodedChars[(start + i)] ^ key);
        }
        return new String(retStr);
    }

    /**
     * The only body field is the root comment's id, under a 7-character key decoded from
     * encodedChars.
     */
    public CommentRequest(long rootCommentId) {
        put(decode(0, 7, 5962), rootCommentId);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getCommentUrl();
    }
}
