package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class ProfileGuideConfigItem extends ObjectConfigItem<ProfileGuideConfigItem.ProfileGuideConfig> {
    public ProfileGuideConfigItem() {
        super("profileGuideConfig", new ProfileGuideConfig());
    }

    @Override
    protected ProfileGuideConfig create() {
        return new ProfileGuideConfig();
    }

    /** A model that ProfileGuideConfigJsonParser reads and writes. */
    public static class ProfileGuideConfig extends JsonModelBase {
        public long appearTime;
        public int showInterval;
        public int showCount;
    }
}
