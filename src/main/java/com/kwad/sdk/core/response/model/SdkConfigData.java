package com.kwad.sdk.core.response.model;

public class SdkConfigData {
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
