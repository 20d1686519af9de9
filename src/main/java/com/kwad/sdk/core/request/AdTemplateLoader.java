/*
 * Loads ad templates for a scene, lets only one load run at a time and returns the first template
 * on the main thread. requestAdTemplate builds an anonymous JsonRequest from an AdLoadRequest and
 * an AdResultData parser. It executes the request with a callback that sets a static busy flag
 * when the request starts and clears it on error or success. A call made while the flag is set
 * returns at once with no callback. Empty results become an EMPTY_RESULT error, and both outcomes
 * reach AdTemplateCallback through the shared main-thread handler.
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
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTemplateLoader {
    /**
     * Main-looper handler shared by all calls, so caller callbacks run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and volatile, so one flag is shared by all callers and writes from the network
     * callbacks are seen by the thread that checks it. It is true from onStartRequest until
     * onError or onSuccess.
     */
    private static volatile boolean isRequesting = false;

    public static void requestAdTemplate(final SceneExtraInfo scene,
                                    final AdTemplateCallback callback) {
        // A call that arrives while a load is in flight is dropped silently: neither callback
        // method is invoked for it.
        if (isRequesting) {
            return;
        }
        JsonRequest request = new JsonRequest() {
            private short[] encoded = {6882, 6896, 6904, 6877, 6884, 6891, 6876, 6856, 6860, 6876, 6858, 6861,
                    6900, 6872, 6871, 6872, 6878, 6876, 6859, 774, 791, 772, 773, 787, 818, 791, 770, 791};

            // Strings are stored XOR-masked in the table above.
            private String decode(int start, int end, int key) {
                // Decodes end - start chars from this instance's own table; decode(0, 19, key)
                // yields the 19-char first argument of the debug log.
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public NetworkRequest buildRequest() {
                return createRequest();
            }

            public AdLoadRequest createRequest() {
                return new AdLoadRequest(scene);
            }

            // Logs a debug line, then parses the reply with scene.scene and sets mIsFromContent on
            // each template before returning it.
            protected AdResultData parseResult(String json) throws JSONException {
                KsLogger.debug(decode(0, 19, 6841), decode(19, 28, 886));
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

            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                return parseResult(json);
            }
        };
        request.execute(new RequestCallback<AdLoadRequest, AdResultData>() {
            private short[] encoded = {1834, 1848, 1840, 1813, 1836, 1827, 1812, 1792, 1796, 1812, 1794, 1797,
                    1852, 1808, 1823, 1808, 1814, 1812, 1795, 4866, 4867, 4926, 4889, 4876, 4895, 4889, 4927, 4872,
                    4892, 4888, 4872, 4894, 4889, 9428, 9414, 9422, 9451, 9426, 9437, 9450, 9470, 9466, 9450, 9468,
                    9467, 9410, 9454, 9441, 9454, 9448, 9450, 9469, 8977, 8976, 9019, 8972, 8972, 8977, 8972, 744,
                    762, 754, 727, 750, 737, 726, 706, 710, 726, 704, 711, 766, 722, 733, 722, 724, 726, 705, 7217,
                    7216, 7181, 7211, 7229, 7229, 7227, 7213, 7213};

            // Strings are stored XOR-masked in the table above.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onStartRequest(AdLoadRequest adLoadRequest) {
                // The base hook runs first; the busy window opens only once the request has
                // started.
                super.onStartRequest(adLoadRequest);
                KsLogger.debug(decode(0, 19, 1905), decode(19, 33, 4973));
                isRequesting = true;
            }

            @Override
            public void onError(final AdLoadRequest adLoadRequest, final int code, final String message) {
                // The flag is cleared before posting, so a new requestAdTemplate call can proceed
                // even before the caller's onError runs.
                KsLogger.debug(decode(33, 52, 9359), decode(52, 59, 9086));
                isRequesting = false;
                mainHandler.post(new Runnable() {
                    private short[] encoded = {-22389, -22390, -22367, -22378, -22378, -22389, -22378, -22306,
                            -22208, -22196, -22201, -22202, -22247, -22266, -22192, -22148, -22148, -22194, -22192,
                            -22204, -22247, -22266, -22192, -17465, -17451, -17443, -17416, -17471, -17458, -17415,
                            -17427, -17431, -17415, -17425, -17432, -17455, -17411, -17422, -17411, -17413, -17415,
                            -17426};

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
                        // Warns with a decoded prefix plus a format of code and message, then
                        // hands both to the caller.
                        KsLogger.warn(decode(23, 42, -17508), decode(0, 8, -22300)
                                + String.format(decode(8, 23, -22237), code, message));
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final AdLoadRequest adLoadRequest,
                          final AdResultData data) {
                KsLogger.debug(decode(59, 78, 691), decode(78, 87, 7262));
                // Cleared before the empty check, so both the success path and the empty-result
                // path end the busy window. The nested onError call clears it again.
                isRequesting = false;
                // An empty result goes through onError with EMPTY_RESULT, so the caller gets a
                // failure rather than a success without a template.
                if (data.isAdResultDataEmpty()) {
                    onError(adLoadRequest, ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first parsed template is passed on.
                        callback.onSuccess(data.adTemplateList.get(0));
                    }
                });
            }
        });
    }

    /**
     * Caller hooks; both run on the main thread.
     */
    public interface AdTemplateCallback {

        void onSuccess(AdTemplate data);

        void onError(int code, String msg);
    }

}
