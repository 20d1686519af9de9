package com.kwad.sdk.crash.model.message;

import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.util.Iterator;

/** The app's and the SDK's info that goes with a crash report, as the message creator fills it. */
public class CrashMessage {
    private final JSONObject json = new JSONObject();

    public void put(String key, Object value) {
        JsonUtils.putValue(json, key, value);
    }

    public void putAll(JSONObject values) {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, values.opt(key));
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
