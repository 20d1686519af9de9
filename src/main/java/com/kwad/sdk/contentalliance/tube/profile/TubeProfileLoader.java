package com.kwad.sdk.contentalliance.tube.profile;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;
import com.kwad.sdk.contentalliance.tube.request.TubeProfileRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.internal.api.SceneImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a tube's profile and tells the callback on the main thread; a tube without episodes is an
 * empty result.
 */
public class TubeProfileLoader {
    private final SceneImpl scene;
    private final long tubeId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TubeProfileCallback callback;
    private JsonRequest<TubeProfileRequest, TubeProfileResultData> request;

    public TubeProfileLoader(SceneImpl scene, long tubeId, TubeProfileCallback callback) {
        this.scene = scene;
        this.tubeId = tubeId;
        this.callback = callback;
    }

    public void load() {
        if (request != null) {
            request.cancel();
        }
        callback.onLoadStart();
        final SceneExtraInfo sceneInfo = new SceneExtraInfo(scene);
        request = new JsonRequest<TubeProfileRequest, TubeProfileResultData>() {
            @Override
            protected TubeProfileRequest createRequest() {
                return new TubeProfileRequest(sceneInfo, tubeId);
            }

            @Override
            protected TubeProfileResultData parseData(String json) throws JSONException {
                TubeProfileResultData resultData = new TubeProfileResultData();
                resultData.parseJson(new JSONObject(json));
                return resultData;
            }
        };
        request.request(new RequestCallback<TubeProfileRequest, TubeProfileResultData>() {
            @Override
            public void onError(TubeProfileRequest netRequest, final int code, final String msg) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadFailed(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(TubeProfileRequest netRequest, final TubeProfileResultData data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (data.tubeProfile.adTemplateList.isEmpty()) {
                            callback.onLoadFailed(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
                            return;
                        }
                        callback.onLoadSuccess(data);
                        callback.onLoadComplete();
                    }
                });
            }
        });
    }

    private void post(final Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    task.run();
                }
            }
        });
    }

    public void release() {
        if (request != null) {
            request.cancel();
        }
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
