package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

public class BooleanConfigItem extends ConfigItem<Boolean> {
    public BooleanConfigItem(String key, boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        setValue(json.optBoolean(getKey(), getDefaultValue()));
    }

    @Override
    public void readFrom(SharedPreferences sp) {
        setValue(sp.getBoolean(getKey(), getDefaultValue()));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putBoolean(getKey(), getValue());
    }
}
