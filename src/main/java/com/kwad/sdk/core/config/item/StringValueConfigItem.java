package com.kwad.sdk.core.config.item;

public class StringValueConfigItem extends StringConfigItem {
    public StringValueConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }
}
