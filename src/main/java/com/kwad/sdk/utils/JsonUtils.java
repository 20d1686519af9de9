package com.kwad.sdk.utils;

import com.kwad.sdk.core.JsonSerializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Puts values into org.json objects without the checked JSONException. */
public class JsonUtils {
    public static void putValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // only NaN and infinite numbers are refused; they stay out
        }
    }

    public static void putValue(JSONObject json, String key, int value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, long value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, double value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, boolean value) {
        putValue(json, key, (Object) value);
    }

    /** A model goes in as its JSON object; a null model leaves the key out. */
    public static void putValue(JSONObject json, String key, JsonSerializable value) {
        if (value != null) {
            putValue(json, key, value.toJson());
        }
    }

    /** A list goes in as an array, models as their JSON objects; a null list leaves the key out. */
    public static void putValue(JSONObject json, String key, List<?> values) {
        if (values == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value instanceof JsonSerializable ? ((JsonSerializable) value).toJson() : value);
        }
        putValue(json, key, array);
    }

    public static void putInt(JSONObject json, String key, int value) {
        putValue(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        putValue(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        putValue(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        putValue(json, key, value);
    }

    public static void putJson(JSONArray array, JSONObject json) {
        array.put(json);
    }
}
