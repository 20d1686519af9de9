package com.kwad.sdk.core.response.model;

/** The SDK config that the config server sends: the H5 templates to keep. */
public class SdkConfigData {
    public TemplateConfig templateConfig = new TemplateConfig();
    public TemplateConfig splashConfig = new TemplateConfig();
    public TemplateConfig rewardMiniCardConfig = new TemplateConfig();
    public TemplateConfig rewardMiddleEndcardConfig = new TemplateConfig();
    public TemplateConfigMap templateConfigMap = new TemplateConfigMap();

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
