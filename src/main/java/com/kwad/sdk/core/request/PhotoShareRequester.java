/*
 * Fetches share information for a photo or for a live item and returns it on the main thread. Both
 * public methods follow the same path. An anonymous JsonRequest builds the request and parses the
 * reply into a PhotoShareInfo, then executes with a callback that posts either the info or the
 * error to PhotoShareCallback. The two methods differ only in the request they send: a
 * PhotoSimpleRequest built from photo id and scene type, or a LiveRequest built from its params.
 * Neither adds an empty check or a busy flag, so every call starts its own request.
 */
package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.live.api.LiveRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoShareRequester {
    /**
     * Shared by both methods and all instances; posting through it moves caller callbacks onto the
     * UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * PhotoSimpleRequest puts photoId and sceneType into the body as two keys; the reply reaches
     * the same PhotoShareCallback type as the live variant.
     */
    public void requestPhotoShare(final long photoId,
                                  final int sceneType,
                                  final PhotoShareCallback callback) {
        JsonRequest request = new JsonRequest() {
            @Override
            public NetworkRequest buildRequest() {
                return createRequest();
            }

            public PhotoSimpleRequest createRequest() {
                return new PhotoSimpleRequest(photoId, sceneType);
            }

            // Creates an empty PhotoShareInfo and fills it from the reply text; malformed text
            // throws JSONException out of the parse hook.
            protected PhotoShareInfo parseResult(String json) throws JSONException {
                PhotoShareInfo photoShareInfo = new PhotoShareInfo();
                photoShareInfo.parseJson(new JSONObject(json));
                return photoShareInfo;
            }

            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                return parseResult(json);
            }
        };
        request.execute(new RequestCallback<PhotoSimpleRequest, PhotoShareInfo>() {
            @Override
            public void onError(final PhotoSimpleRequest baseAdTKRequest,
                          final int code, final String message) {
                mainHandler.post(new Runnable() {
                    private short[] encoded = {-18587, -18586, -18584, -18579, -18647, -18586, -18585, -18612,
                            -18565, -18565, -18586, -18565, -18637, -24015, -24003, -24010, -24009, -23960, -23945,
                            -24031, -24051, -24051, -24001, -24031, -24011, -23960, -23945, -24031, -22263, -22223,
                            -22218, -22227, -22218, -22262, -22223, -22216, -22229, -22212, -22260, -22229, -22219,
                            -22261, -22212, -22232, -22228, -22212, -22230, -22227, -22252, -22216, -22217, -22216,
                            -22210, -22212, -22229};

                    // Strings are stored XOR-masked in the table above.
                    private String decode(int start, int end, int key) {
                        // Returns end - start chars, so decode(28, 55, key) yields a 27-char
                        // string.
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        // Logs at error level with a decoded prefix and a format of code and
                        // message, then passes both on.
                        KsLogger.error(decode(28, 55, -22183), decode(0, 13, -18679)
                                + String.format(decode(13, 28, -23982), code, message));
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(PhotoSimpleRequest baseAdTKRequest,
                          final PhotoShareInfo response) {
                // The parsed info is passed on without an empty check.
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
     * Both request methods use this interface, so one implementation can serve photo and live
     * shares; both hooks run on the main thread.
     */
    public interface PhotoShareCallback {

        void onSuccess(PhotoShareInfo data);

        void onError(int code, String msg);
    }


    /**
     * Same flow as requestPhotoShare; only the request differs, a LiveRequest built from params.
     */
    public void requestLivePhotoShare(final LiveRequest.LiveRequestParams params,
                                      final PhotoShareCallback callback) {
        JsonRequest request = new JsonRequest() {
            @Override
            public NetworkRequest buildRequest() {
                return createRequest();
            }

            public LiveRequest createRequest() {
                return new LiveRequest(params);
            }

            // Same parsing as the photo variant, so both replies are read into the same
            // PhotoShareInfo shape.
            protected PhotoShareInfo parseResult(String json) throws JSONException {
                PhotoShareInfo photoShareInfo = new PhotoShareInfo();
                photoShareInfo.parseJson(new JSONObject(json));
                return photoShareInfo;
            }

            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                return parseResult(json);
            }
        };
        request.execute(new RequestCallback<LiveRequest, PhotoShareInfo>() {
            @Override
            public void onError(final LiveRequest baseAdTKRequest,
                          final int code, final String message) {
                // The error is posted as well, so onError reaches the caller on the main thread
                // just as onSuccess does.
                mainHandler.post(new Runnable() {
                    private short[] encoded = {-17383, -17382, -17388, -17391, -17323, -17382, -17381, -17360,
                            -17401, -17401, -17382, -17401, -17329, -21370, -21366, -21375, -21376, -21281, -21312,
                            -21354, -21318, -21318, -21368, -21354, -21374, -21281, -21312, -21354, -17459, -17419,
                            -17422, -17431, -17422, -17458, -17419, -17412, -17425, -17416, -17464, -17425, -17423,
                            -17457, -17416, -17428, -17432, -17416, -17426, -17431, -17456, -17412, -17421, -17412,
                            -17414, -17416, -17425};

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
                        // The log text comes from this runnable's own masked table; the code and
                        // message passed to the caller are unchanged.
                        KsLogger.error(decode(28, 55, -17507), decode(0, 13, -17291)
                                + String.format(decode(13, 28, -21275), code, message));
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(LiveRequest baseAdTKRequest,
                          final PhotoShareInfo response) {
                // Delivered on the main thread exactly as parsed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);

                    }
                });
            }
        });
    }

}
