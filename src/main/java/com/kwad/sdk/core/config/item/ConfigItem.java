package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import com.kwad.sdk.core.config.ConfigManager;

import org.json.JSONObject;

/**
 * One server-driven setting under its key: read from the config JSON, kept in the preferences.
 * Each item registers itself with ConfigManager.
 */
public abstract class ConfigItem<T> {
    private final String key;
    private final T defaultValue;
    private T value;

    protected ConfigItem(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        ConfigManager.register(this);
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /** Reads this item's key out of the whole config object. */
    public abstract void parseJson(JSONObject json);

    public abstract void readFrom(SharedPreferences sp);

    public abstract void writeTo(SharedPreferences.Editor editor);
}
