package com.kwad.sdk.contentalliance.detail.video;

import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** The play info a player gets with a template's video: which item it is and what it plays. */
public class VideoPlayInfoHelper {

    public static JSONObject create(AdTemplate adTemplate) {
        JSONObject playInfo = new JSONObject();
        JsonUtils.putValue(playInfo, "photoId", AdTemplateUtils.getId(adTemplate));
        JsonUtils.putValue(playInfo, "url", AdTemplateUtils.getVideoUrl(adTemplate));
        return playInfo;
    }
}
