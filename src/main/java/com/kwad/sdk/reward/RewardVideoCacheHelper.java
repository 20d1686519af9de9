package com.kwad.sdk.reward;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.videocache.manager.VideoCacheManager;

public class RewardVideoCacheHelper {
    /** Whether any of the template's video is in the video cache already. */
    public static boolean isVideoCached(AdTemplate adTemplate) {
        String videoUrl = AdInfoHelper.getVideoUrl(AdTemplateUtils.getFirstAdInfo(adTemplate));
        return VideoCacheManager.getInstance(KsAdSDKImpl.get().getContext()).isCacheEnough(videoUrl, 1);
    }
}
