/*
 * Fetches one page of a tube's episodes per call, starting from the photo id the caller passes,
 * and reports back through a RequestCallback. onStart is called at once on the calling thread.
 * After that, either onError runs, or onSuccess followed by onFinish; both paths run on the main
 * looper through the handler. The requesting flag drops calls made while a request is pending, and
 * it is cleared only inside those posted runnables. release cancels the request, drops the
 * listener and removes pending posts, and the notify methods skip a null listener.
 */
package com.kwad.sdk.contentalliance.tube;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.contentalliance.tube.request.TubeEpisodeRequest;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeEpisodeRequester {

    // XOR-encoded text, decoded on use by decode()
    private static final short[] ENCODED_STRINGS = {2636, 2639, 2625, 2628, 2660, 2625, 2644, 2625, 2560, 2643, 2644,
            2625, 2642, 2644, 2674, 2629, 2641, 2645, 2629, 2643, 2644, 2560, 2636, 2639, 2625, 2628, 2669, 2639, 2642,
            2629, 2560, 2589, 7747, 7695, 7682, 7696, 7703, 7731, 7691, 7692, 7703, 7692, 7722, 7687, 7774, 1128, 1097,
            1118, 1113, 1146, 1113, 1113, 1112, 1136, 1107, 1117, 1112, 1137, 1117, 1106, 1117, 1115, 1113, 1102, 5065,
            5080, 5086, 5084, 5098, 5082, 5084, 5079, 5084, 4996};

    private static final short[] LISTENER_ENCODED_STRINGS = {3997, 3984, 3970, 3973, 4001, 3993, 3998, 3973, 3998,
            4024, 3989, 4044, 495, 426, 445, 445, 416, 445, 396, 416, 427, 426, 495, 498, 495, 5541, 5600, 5623, 5623,
            5610, 5623, 5576, 5622, 5602, 5560, 2148, 2117, 2130, 2133, 2166, 2133, 2133, 2132, 2172, 2143, 2129, 2132,
            2173, 2129, 2142, 2129, 2135, 2133, 2114};

    private static final short[] ERROR_TASK_ENCODED_STRINGS = {-26192, -26191, -26214, -26195, -26195, -26192, -26195,
            -26139, -24563, -24575, -24566, -24565, -24492, -24501, -24547, -24527, -24527, -24573, -24547, -24567,
            -24492, -24501, -24547, -21179, -21148, -21133, -21132, -21161, -21132, -21132, -21131, -21155, -21122,
            -21136, -21131, -21156, -21136, -21121, -21136, -21130, -21132, -21149};

    private long tubeId;
    /**
     * The last request built, kept so that release can cancel it; each loadEpisodes call replaces
     * it.
     */
    private JsonRequest<TubeEpisodeRequest, AdResultData> request;
    /**
     * Set by loadEpisodes, and cleared on the main looper only after the result has been passed
     * on.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so listener callbacks for a result run on the main thread,
     * whatever thread the network result arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to null by release; each notify method checks for null, so calls made after release do
     * nothing.
     */
    private RequestCallback listener;
    private SceneImpl scene;

    /**
     * Callback order: onStart, then either onError alone or onSuccess followed by onFinish. In
     * this class onFinish is never called after an error.
     */
    public interface RequestCallback {

        void onStart(boolean isLoadMore);

        void onError(boolean isLoadMore, int errorCode, String errorMsg);

        void onSuccess(boolean isLoadMore, AdResultData response);

        void onFinish(boolean isLoadMore);
    }

    /**
     * Builds a string of end minus start chars by XOR-ing each short from start up to, but not
     * including, end with key.
     */
    private static String decode(short[] data, int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }

    public TubeEpisodeRequester(
            SceneImpl scene, long tubeId, RequestCallback requestCallback) {
        this.scene = scene;
        this.tubeId = tubeId;
        listener = requestCallback;
    }

    private void notifyStart(boolean isLoadMore) {
        if (listener != null) {
            listener.onStart(isLoadMore);
        }
    }

    private void notifyError(boolean isLoadMore, int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onError(isLoadMore, errorCode, errorMsg);
        }
    }

    private void notifySuccess(boolean isLoadMore, AdResultData response) {
        if (listener != null) {
            listener.onSuccess(isLoadMore, response);
        }
    }

    private void notifyFinish(boolean isLoadMore) {
        if (listener != null) {
            listener.onFinish(isLoadMore);
        }
    }

    /**
     * removeCallbacksAndMessages(null) removes every pending runnable, so a result that is already
     * posted is never delivered.
     */
    public void release() {
        if (request != null) {
            request.cancel();
        }
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void loadEpisodes(final boolean isLoadMore, final long currentLastPhotoId) {
        // A call made while a request is pending returns with no callback at all, not even
        // onStart.
        if (requesting.getAndSet(true)) {
            return;
        }

        KsLogger.debug(decode(ENCODED_STRINGS, 45, 64, 1084), decode(ENCODED_STRINGS, 0, 32, 2592)
                + isLoadMore + decode(ENCODED_STRINGS, 32, 45, 7779) + currentLastPhotoId);

        notifyStart(isLoadMore);

        SceneExtraInfo sceneExtraInfo = new SceneExtraInfo(scene);
        sceneExtraInfo.playedDuration = scene.getPageScene();
        sceneExtraInfo.stayDuration = 100L;
        KsLogger.debug(decode(ENCODED_STRINGS, 45, 64, 1084), decode(ENCODED_STRINGS, 64, 74, 5049)
                + sceneExtraInfo.playedDuration + decode(ENCODED_STRINGS, 32, 45, 7779) + currentLastPhotoId);

        // createRequest below turns these captured params into a TubeEpisodeRequest. The caller's
        // last photo id is passed as given, which is 0 for a fresh list.
        final TubeEpisodeRequest.TubeEpisodeRequestParams params
                = new TubeEpisodeRequest.TubeEpisodeRequestParams(sceneExtraInfo, tubeId,
                currentLastPhotoId, 15);
        // parseData turns the response body into an AdResultData bound to this scene; a
        // JSONException from the body propagates out of parseData.
        request = new JsonRequest() {
            protected AdResultData parseResult(String src) throws JSONException {
                JSONObject jsonObject = new JSONObject(src);
                AdResultData resultData = new AdResultData(scene);
                resultData.parseJson(jsonObject);
                return resultData;
            }

            @Override
            protected BaseResultData parseData(String src) throws JSONException {
                return parseResult(src);
            }

            @Override
            public NetworkRequest createRequest() {
                return buildRequest();
            }

            public TubeEpisodeRequest buildRequest() {
                return new TubeEpisodeRequest(params);
            }
        };
        request.request(new com.kwad.sdk.core.network.RequestCallback<TubeEpisodeRequest, AdResultData>() {

            @Override
            public void onError(TubeEpisodeRequest netRequest, final int errorCode, final String errorMsg) {
                KsLogger.debug(decode(LISTENER_ENCODED_STRINGS, 35, 54, 2096),
                        decode(LISTENER_ENCODED_STRINGS, 0, 12, 4081) + currentLastPhotoId
                        + decode(LISTENER_ENCODED_STRINGS, 12, 25, 463) + errorCode
                        + decode(LISTENER_ENCODED_STRINGS, 25, 35, 5509) + errorMsg);
                // The error is handed to the main looper. onFinish is not called on this path, so
                // the listener must reset its own state in onError, as TubeEpisodeListPresenter
                // does.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        KsLogger.warn(decode(ERROR_TASK_ENCODED_STRINGS, 23, 42, -21231),
                                decode(ERROR_TASK_ENCODED_STRINGS, 0, 8, -26145)
                                + String.format(decode(ERROR_TASK_ENCODED_STRINGS, 8, 23, -24466),
                                errorCode, errorMsg));
                        notifyError(isLoadMore, errorCode,
                                errorMsg);
                        requesting.set(false);
                    }
                });
            }

            @Override
            public void onSuccess(TubeEpisodeRequest netRequest, final AdResultData resultData) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared only after both callbacks, so a loadEpisodes call
                        // made from inside them is ignored.
                        notifySuccess(isLoadMore, resultData);

                        notifyFinish(isLoadMore);
                        requesting.set(false);
                    }
                });
            }
        });
    }

}
