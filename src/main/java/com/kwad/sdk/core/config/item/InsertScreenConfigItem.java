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

    public int getStartPosition() {
        return getValue().firstPosition;
    }

    public int getAdInterval() {
        return getValue().interval;
    }

    public int getMaxShowCount() {
        return getValue().threshold;
    }

    public int getPreloadOffset() {
        return getValue().preRequestCount;
    }

    /** A model that InsertScreenConfigParser reads and writes. */
    public static class InsertScreenConfig extends JsonModelBase {
        public int firstPosition;
        public int interval;
        public int threshold;
        public int preRequestCount;
    }
}
