package com.kwad.sdk.core.config.item;

import org.json.JSONObject;

/** A text setting that stays null until the server sends one. */
public class NullableStringConfigItem extends StringConfigItem {
    public NullableStringConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        setValue(json.isNull(getKey()) ? getDefaultValue() : json.optString(getKey()));
    }
}
