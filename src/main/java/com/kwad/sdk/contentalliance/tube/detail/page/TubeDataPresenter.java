/*
 * Loads a tube's episodes when the page binds and relays each load event to the presenters
 * registered in the shared callback. onBind creates the requester and publishes it through
 * callback.requester so other presenters can reissue loads. It then starts the first-page load and
 * registers a detail callback whose onLoadMore asks for later pages. Each requester event is
 * forwarded unchanged to every entry in callback.listeners. onUnbind removes the detail callback
 * and releases the requester.
 */
package com.kwad.sdk.contentalliance.tube.detail.page;

import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester;
import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester.RequestCallback;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailCallback;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailParam;
import com.kwad.sdk.contentalliance.tube.detail.base.TubeDetailPresenter;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.model.AdResultData;

import java.util.Set;

/**
 * Owns the TubeEpisodeRequester for the detail page and forwards each of its callbacks to every listener
 * in the shared callback.listeners set.
 */
public class TubeDataPresenter extends TubeDetailPresenter {

    private TubeEpisodeRequester tubeDataLoader;
    /**
     * Refers to the same set as callback.listeners, not a copy, so listeners that other presenters
     * add or remove are seen by the forwarding loops.
     */
    private Set<RequestCallback> listeners;

    @Override
    protected void onBind() {
        super.onBind();
        listeners = callback.listeners;
        TubeDetailParam param = callback.param;

        //加载专辑详情
        tubeDataLoader = new TubeEpisodeRequester(callback.scene, param.getTubeId(), dataListener);
        // Publishing the requester here lets other presenters, such as the loading presenter's
        // retry button, reload through this same requester.
        callback.requester = tubeDataLoader;
        // The first load passes false, meaning it is not a load-more, and requests page 0.
        tubeDataLoader.loadEpisodes(false, 0);

        // This registration lets a load-more request from the page reach this presenter's
        // requester until onUnbind removes it.
        callback.detailCallbacks.add(detailCallback);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * Receives every requester event and passes it on with the same arguments to each registered
     * listener, in the set's iteration order.
     */
    private RequestCallback dataListener = new RequestCallback() {
        private short[] stringData = {3254, 3255, 3232, 3239, 3309, 3236, 3239, 3239, 3238, 3298, 3243, 3249, 3214,
                3245, 3235, 3238, 3215, 3245, 3248, 3239, 3217, 3282, 3294, 3285, 3284, 3212, 7666, 7615, 7585, 7605,
                7663, 6461, 6428, 6411, 6412, 6447, 6412, 6412, 6413, 6460, 6425, 6413, 6408, 6429, 6412, 6457, 6427,
                6412, 6426, 6412, 6407, 6429, 6412, 6427, 9260, 9229, 9242, 9245, 9278, 9245, 9245, 9244, 9261, 9224,
                9244, 9241, 9228, 9245, 9256, 9226, 9245, 9227, 9245, 9238, 9228, 9245, 9226, 1449, 1448, 1471, 1464,
                1522, 1467, 1464, 1464, 1465, 1533, 1426, 1430};

        // Builds a string of end - start characters by XORing each stored short in [start, end)
        // with key; for example, the range (54, 77) yields 23 characters.
        private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (stringData[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onStart(boolean isLoadingMore) {
            for (RequestCallback callback : listeners) {
                callback.onStart(isLoadingMore);
            }
        }

        @Override
        public void onSuccess(boolean isLoadingMore, AdResultData data) {
            // The event is logged first and then forwarded, so a success is logged even when no
            // listener is registered.
            KsLogger.debug(decodeString(54, 77, 9336), decodeString(77, 89, 1501));
            for (RequestCallback callback : listeners) {
                callback.onSuccess(isLoadingMore, data);
            }
        }

        @Override
        public void onFinish(boolean isLoadingMore) {
            for (RequestCallback callback : listeners) {
                callback.onFinish(isLoadingMore);
            }
        }

        @Override
        public void onError(boolean isLoadingMore, int errorCode, String errorMsg) {
            // The log message joins text fragments built from stringData with the load-more flag,
            // the error code and the message, and then the error is forwarded unchanged.
            KsLogger.debug(decodeString(31, 54, 6505), decodeString(0, 20, 3266) + isLoadingMore + decodeString(20, 26, 3249) + errorCode + decodeString(26, 31, 7634) +
                    errorMsg);
            for (RequestCallback callback : listeners) {
                callback.onError(isLoadingMore, errorCode, errorMsg);
            }
        }
    };

    private TubeDetailCallback detailCallback = new TubeDetailCallback() {
        private short[] stringData = {3510, 3479, 3456, 3463, 3492, 3463, 3463, 3462, 3511, 3474, 3462, 3459, 3478,
                3463, 3506, 3472, 3463, 3473, 3463, 3468, 3478, 3463, 3472, 4318, 4319, 4349, 4318, 4304, 4309, 4348,
                4318, 4291, 4308, 4241, 4293, 4318, 4241, 4317, 4318, 4304, 4309, 4241, 4311, 4308, 4308, 4309};

        private String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (stringData[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onLoadMore(long page) {
            KsLogger.debug(decodeString(0, 23, 3554), decodeString(23, 46, 4273));
            // The page number comes straight from the caller, and true marks this as a load-more,
            // which the loading presenter uses to leave its full-screen views untouched.
            tubeDataLoader.loadEpisodes(true, page);
        }
    };

    @Override
    protected void onUnbind() {
        super.onUnbind();

        callback.detailCallbacks.remove(detailCallback);
        // The detail callback is removed before the requester is released, so this presenter stops
        // taking load-more requests first.
        tubeDataLoader.release();
    }
}
