package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/** A text setting; an object or array under the key is kept as its JSON text. */
public class StringConfigItem extends ConfigItem<String> {
    public StringConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        setValue(json.optString(getKey(), getDefaultValue()));
    }

    @Override
    public void readFrom(SharedPreferences sp) {
        setValue(sp.getString(getKey(), getDefaultValue()));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getKey(), getValue());
    }
}
