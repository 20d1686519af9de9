package com.kwad.sdk.contentalliance.tube.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.network.BaseRequest;

/** Asks for up to count episodes of one tube after the episode with the last photo id (0: from the first). */
public class TubeEpisodeRequest extends BaseRequest {

    public TubeEpisodeRequest(TubeEpisodeRequestParams params) {
        put("sceneInfo", params.sceneInfo);
        putLong("tubeId", params.tubeId);
        putLong("lastPhotoId", params.lastPhotoId);
        put("count", params.count);
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.getTubeEpisodeUrl();
    }

    public static class TubeEpisodeRequestParams {
        public final SceneExtraInfo sceneInfo;
        public final long tubeId;
        public final long lastPhotoId;
        public final int count;

        public TubeEpisodeRequestParams(SceneExtraInfo sceneInfo, long tubeId, long lastPhotoId, int count) {
            this.sceneInfo = sceneInfo;
            this.tubeId = tubeId;
            this.lastPhotoId = lastPhotoId;
            this.count = count;
        }
    }
}
