package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When the content feed's app banner comes in after the feed page is up, and how long it stays,
 * in ms.
 */
public class HomeBannerConfigItem extends ObjectConfigItem<HomeBannerConfigItem.HomeBannerConfig> {
    public HomeBannerConfigItem() {
        super("homeBannerConfig", new HomeBannerConfig());
    }

    @Override
    protected HomeBannerConfig create() {
        return new HomeBannerConfig();
    }

    public long getShowDelay() {
        return getValue().showDelay;
    }

    public long getHideDelay() {
        return getValue().hideDelay;
    }

    public static class HomeBannerConfig implements JsonSerializable {
        public long showDelay = 5000L;
        public long hideDelay = 5000L;

        @Override
        public void parseJson(JSONObject json) {
            showDelay = json.optLong("showDelay", showDelay);
            hideDelay = json.optLong("hideDelay", hideDelay);
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("showDelay", showDelay).put("hideDelay", hideDelay);
            } catch (JSONException e) {
                // numbers under plain keys always go in
            }
            return json;
        }
    }
}
