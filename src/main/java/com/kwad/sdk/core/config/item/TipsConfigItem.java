package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.JsonSerializable;

import org.json.JSONObject;

/** The tip texts that the server sends, by name, and whether tips show. */
public class TipsConfigItem extends ObjectConfigItem<TipsConfigItem.TipConfigData> {
    public TipsConfigItem() {
        super("tipsConfig", null);
    }

    @Override
    protected TipConfigData create() {
        return new TipConfigData();
    }

    public static class TipConfigData implements JsonSerializable {
        private JSONObject tips = new JSONObject();

        @Override
        public void parseJson(JSONObject json) {
            tips = json;
        }

        @Override
        public JSONObject toJson() {
            return tips;
        }

        public String getTips(String key) {
            return tips.optString(key);
        }

        public boolean isShowTips() {
            return tips.optBoolean("showTips", true);
        }
    }
}
