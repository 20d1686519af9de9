/*
 * Fetches the comments under a root comment and returns the parsed reply on the main thread.
 * requestComments builds an anonymous JsonRequest that sends a CommentRequest and parses the reply
 * text into a CommentResponse. It then executes the request with a callback that posts either the
 * response or the error code and message to CommentCallback. Unlike the ad loaders, this code has
 * no empty check and no busy flag, so each call starts its own request.
 */
package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.CommentResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequester {
    /**
     * Static, so all CommentRequester instances post through the same main-looper handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses no instance state; each call creates a new request, so overlapping calls each report to
     * their own callback.
     */
    public void requestComments(final long rootCommentId, final CommentCallback callback) {

        JsonRequest request = new JsonRequest() {
            @Override
            public NetworkRequest buildRequest() {
                return createRequest();
            }

            public CommentRequest createRequest() {
                // The request sent is a CommentRequest built from the root comment id alone.
                return new CommentRequest(rootCommentId);
            }

            // Builds a fresh CommentResponse and fills it from the reply; malformed JSON throws
            // JSONException out of the parse hook.
            protected CommentResponse parseResult(String json) throws JSONException {
                JSONObject responseJson = new JSONObject(json);
                CommentResponse response = new CommentResponse();
                response.parseJson(responseJson);
                return response;
            }

            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                return parseResult(json);
            }
        };
        request.execute(new RequestCallback<CommentRequest, CommentResponse>() {
            @Override
            public void onError(final CommentRequest commentRequest,
                          final int code, final String message) {
                mainHandler.post(new Runnable() {
                    private short[] encoded = {-19218, -19219, -19229, -19226, -19294, -19219, -19220, -19257,
                            -19216, -19216, -19219, -19216, -19272, -16662, -16666, -16659, -16660, -16717, -16724,
                            -16646, -16682, -16682, -16668, -16646, -16658, -16717, -16724, -16646, -19927, -19951,
                            -19946, -19955, -19946, -19910, -19946, -19948, -19948, -19940, -19945, -19955, -19925,
                            -19940, -19960, -19956, -19940, -19958, -19955, -19916, -19944, -19945, -19944, -19938,
                            -19940, -19957};

                    // Strings are stored XOR-masked in the table above.
                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        // Logs at error level with a decoded prefix and a format of code and
                        // message, then forwards the same values to the caller.
                        KsLogger.error(decode(28, 54, -19847), decode(0, 13, -19326)
                                + String.format(decode(13, 28, -16759), code, message));
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(CommentRequest commentRequest,
                          final CommentResponse response) {
                // The response is forwarded as parsed, with no check for an empty result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);

                    }
                });
            }
        });
    }

    /**
     * Caller hooks; both are invoked from runnables on the main-looper handler.
     */
    public interface CommentCallback {

        void onSuccess(CommentResponse data);

        void onError(int code, String msg);
    }

}
