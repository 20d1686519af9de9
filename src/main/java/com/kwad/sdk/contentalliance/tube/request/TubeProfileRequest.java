package com.kwad.sdk.contentalliance.tube.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.network.BaseRequest;

/** Asks for a tube's profile: the tube, its first episodes and the trending tubes. */
public class TubeProfileRequest extends BaseRequest {

    public TubeProfileRequest(SceneExtraInfo sceneInfo, long tubeId) {
        put("sceneInfo", sceneInfo);
        putLong("tubeId", tubeId);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getTubeProfileUrl();
    }
}
