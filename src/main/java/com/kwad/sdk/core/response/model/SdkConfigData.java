package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONObject;

/** The SDK config that the config server sends: the H5 templates to keep. */
public class SdkConfigData extends BaseResultData {
    public TemplateConfig templateConfig = new TemplateConfig();
    public TemplateConfig splashConfig = new TemplateConfig();
    public TemplateConfig rewardMiniCardConfig = new TemplateConfig();
    public TemplateConfig rewardMiddleEndcardConfig = new TemplateConfig();
    public TemplateConfigMap templateConfigMap = new TemplateConfigMap();

    /** The config items take their values from data; the templates are read where data names them. */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return;
        }
        ConfigManager.loadFromJson(data);
        parseTemplate(templateConfig, data.optJSONObject("templateConfig"));
        parseTemplate(splashConfig, data.optJSONObject("splashConfig"));
        parseTemplate(rewardMiniCardConfig, data.optJSONObject("rewardMiniCardConfig"));
        parseTemplate(rewardMiddleEndcardConfig, data.optJSONObject("rewardMiddleEndcardConfig"));
        parseTemplate(templateConfigMap, data.optJSONObject("templateConfigMap"));
    }

    private static void parseTemplate(JsonModelBase model, JSONObject json) {
        if (json != null) {
            model.parseJson(json);
        }
    }

    /** A model that TemplateConfigJsonParser reads and writes. */
    public static class TemplateConfig extends JsonModelBase {
        public String h5Url;
        public String h5Version;
        public String h5Checksum;
    }

    /** A model that TemplateConfigMapJsonParser reads and writes. */
    public static class TemplateConfigMap extends JsonModelBase {
        public TemplateConfig downloadPopWindowConfig = new TemplateConfig();
        public TemplateConfig insertScreenTemplateConfig = new TemplateConfig();
    }
}
