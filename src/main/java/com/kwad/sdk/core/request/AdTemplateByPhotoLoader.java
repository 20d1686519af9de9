/*
 * Fetches ad templates for a scene and hands the first one back, paired with the caller's id, on
 * the main thread. requestAdTemplateById builds an anonymous JsonRequest that sends an
 * AdLoadRequest made from the scene and duration and parses the reply into AdResultData. A
 * RequestCallback then routes the outcome. An empty result is turned into an EMPTY_RESULT error,
 * and both outcomes reach AdTemplateByIdCallback through the shared main-thread handler.
 */
package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.deviceinfo.DurationInfo;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTemplateByPhotoLoader {
    /**
     * Bound to the main looper, so both caller callbacks run on the UI thread whatever thread
     * delivers the network result.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * adId is not put into the request; it is only handed back in onSuccess next to the first
     * template. scene must be non-null because parseResult reads scene.scene.
     */
    public static void requestAdTemplateById(final long adId,
                                         final SceneExtraInfo scene,
                                         final DurationInfo duration,
                                         final AdTemplateByIdCallback callback) {
        JsonRequest request = new JsonRequest() {
            @Override
            public NetworkRequest buildRequest() {
                return createRequest();
            }

            public AdLoadRequest createRequest() {
                return new AdLoadRequest(scene, duration);
            }

            // Parses the reply with scene.scene and flags each parsed template with mIsFromContent
            // = true before it can reach onSuccess. Malformed text throws JSONException out of
            // this hook.
            protected AdResultData parseResult(String json) throws JSONException {
                JSONObject resultJson = new JSONObject(json);
                AdResultData adResultData = new AdResultData(scene.scene);
                adResultData.parseJson(resultJson);
                if (adResultData.adTemplateList.size() > 0) {
                    for (AdTemplate item : adResultData.adTemplateList) {
                        item.mIsFromContent = true;
                    }
                }
                return adResultData;
            }

            // Overrides the base parse hook and delegates to parseResult, so the object handed to
            // the callback is an AdResultData.
            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                return parseResult(json);
            }
        };
        request.execute(new RequestCallback<AdLoadRequest, AdResultData>() {
            @Override
            public void onError(final AdLoadRequest adLoadRequest,
                          final int code, final String message) {
                mainHandler.post(new Runnable() {
                    private short[] encoded = {-25355, -25356, -25377, -25368, -25368, -25355, -25368, -25440,
                            -17847, -17851, -17842, -17841, -17904, -17905, -17831, -17803, -17803, -17849, -17831,
                            -17843, -17904, -17905, -17831, -25707, -25692, -25679, -25690, -25683, -25724, -25695,
                            -25705, -25696, -25676, -25680, -25696, -25674, -25679, -25720, -25692, -25685, -25692,
                            -25694, -25696, -25673};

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
                        // Warns with a decoded prefix plus a format taking code and message, then
                        // reports the same code and message to the caller.
                        KsLogger.warn(decode(23, 44, -25659), decode(0, 8, -25446)
                                + String.format(decode(8, 23, -17878), code, message));
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final AdLoadRequest adLoadRequest,
                          final AdResultData data) {
                // An empty result is routed through onError with EMPTY_RESULT, so the caller sees
                // a failure on the main thread rather than a success with no template.
                if (data.isAdResultDataEmpty()) {
                    onError(adLoadRequest, ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first template is delivered; any further parsed templates are
                        // dropped.
                        callback.onSuccess(adId, data.adTemplateList.get(0));
                    }
                });
            }
        });
    }

    /**
     * Caller hooks; both are invoked from runnables posted to the main-looper handler.
     */
    public interface AdTemplateByIdCallback {

        void onSuccess(long id, AdTemplate data);

        void onError(int code, String msg);
    }

}
