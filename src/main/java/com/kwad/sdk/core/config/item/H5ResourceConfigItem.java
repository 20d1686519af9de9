package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.model.SdkConfigData;

/** The H5 resource package: its URL, version and checksum. */
public class H5ResourceConfigItem extends ObjectConfigItem<SdkConfigData.TemplateConfig> {
    public H5ResourceConfigItem(String key, String defaultVersion) {
        super(key, new SdkConfigData.TemplateConfig());
        getValue().h5Version = defaultVersion;
    }

    @Override
    protected SdkConfigData.TemplateConfig create() {
        return new SdkConfigData.TemplateConfig();
    }

    public String getUrl() {
        return getValue().h5Url;
    }

    public String getChecksum() {
        return getValue().h5Checksum;
    }

    public String getVersion() {
        return getValue().h5Version;
    }
}
