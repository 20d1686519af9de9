package com.kwad.sdk.core.config.item;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class InsertScreenConfigItem extends ObjectConfigItem<InsertScreenConfigItem.InsertScreenConfig> {
    public InsertScreenConfigItem() {
        super("insertScreenConfig", new InsertScreenConfig());
    }

    @Override
    protected InsertScreenConfig create() {
        return new InsertScreenConfig();
    }

    /** A model that InsertScreenConfigParser reads and writes. */
    public static class InsertScreenConfig extends JsonModelBase {
        public int firstPosition;
        public int interval;
        public int threshold;
        public int preRequestCount;
    }
}
