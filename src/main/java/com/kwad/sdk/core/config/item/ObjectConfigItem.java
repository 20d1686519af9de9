package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import com.kwad.sdk.core.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/** A setting that is a JSON object read into a model; the preferences keep its JSON text. */
abstract class ObjectConfigItem<T extends JsonSerializable> extends ConfigItem<T> {
    ObjectConfigItem(String key, T defaultValue) {
        super(key, defaultValue);
    }

    protected abstract T create();

    @Override
    public void parseJson(JSONObject json) {
        parseValue(json.optJSONObject(getKey()));
    }

    @Override
    public void readFrom(SharedPreferences sp) {
        try {
            parseValue(new JSONObject(sp.getString(getKey(), "")));
        } catch (JSONException e) {
            // nothing kept yet: the value stays
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        if (getValue() != null) {
            editor.putString(getKey(), getValue().toJson().toString());
        }
    }

    private void parseValue(JSONObject json) {
        if (json != null) {
            T value = create();
            value.parseJson(json);
            setValue(value);
        }
    }
}
