package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** A share request's answer. */
public class PhotoShareInfo extends BaseResultData {
    public ShareUrlInfo shareUrlInfo = new ShareUrlInfo();

    public String getShareUrl() {
        return shareUrlInfo.shareUrl;
    }

    public String getMediaShareItem() {
        return shareUrlInfo.mediaShareItem;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json != null) {
            shareUrlInfo.parseJson(json.optJSONObject("shareUrlInfo"));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonUtils.putValue(json, "shareUrlInfo", shareUrlInfo);
        return json;
    }

    /** A model that ShareUrlInfoJsonParser reads and writes. */
    public static class ShareUrlInfo extends JsonModelBase {
        public String shareUrl;
        public String mediaShareItem;
    }
}
