package com.kwad.sdk.emotion.loader;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.emotion.model.EmotionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the emoji server for its package list; the callback hears it on the request's thread. */
public class EmotionFetcher {

    public interface FetchCallback {
        void onError(int error, String message);

        void onSuccess(EmotionResponse emotionResponse);
    }

    static class EmotionRequest extends BaseRequest {
        @Override
        public String getUrl() {
            return ApiEndpoints.getEmotionUrl();
        }
    }

    public static void fetch(final FetchCallback callback) {
        new JsonRequest<EmotionRequest, EmotionResponse>() {
            @Override
            protected EmotionRequest createRequest() {
                return new EmotionRequest();
            }

            @Override
            protected EmotionResponse parseData(String json) throws JSONException {
                EmotionResponse response = new EmotionResponse();
                response.parseJson(new JSONObject(json));
                return response;
            }
        }.request(new RequestCallback<EmotionRequest, EmotionResponse>() {
            @Override
            public void onError(EmotionRequest request, int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(EmotionRequest request, EmotionResponse result) {
                callback.onSuccess(result);
            }
        });
    }
}
