package com.kwad.sdk.core.config.item;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A list of texts; the preferences keep it as a JSON array. */
public class StringListConfigItem extends ConfigItem<List<String>> {
    public StringListConfigItem(String key, List<String> defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void parseJson(JSONObject json) {
        setValue(toList(json.optJSONArray(getKey())));
    }

    @Override
    public void readFrom(SharedPreferences sp) {
        try {
            setValue(toList(new JSONArray(sp.getString(getKey(), "[]"))));
        } catch (JSONException e) {
            setValue(getDefaultValue());
        }
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getKey(), new JSONArray(getValue()).toString());
    }

    private List<String> toList(JSONArray array) {
        if (array == null) {
            return getDefaultValue();
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
