package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

/** Makes the feed's templates of a live page: one a room, each keeping the page's cursor. */
public class LiveTemplateHelper {
    public static List<AdTemplate> createTemplates(LiveInfoResultData resultData, SceneImpl scene) {
        List<AdTemplate> templates = new ArrayList<>();
        for (LiveInfo liveInfo : resultData.liveInfoList) {
            liveInfo.pcursor = resultData.pcursor;
            AdTemplate adTemplate = new AdTemplate();
            adTemplate.realShowType = 4;
            adTemplate.mLiveInfo = liveInfo;
            adTemplate.mAdScene = scene;
            templates.add(adTemplate);
        }
        return templates;
    }
}
