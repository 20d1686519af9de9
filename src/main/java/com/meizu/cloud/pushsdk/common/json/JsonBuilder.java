package com.meizu.cloud.pushsdk.common.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object one field at a time.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
