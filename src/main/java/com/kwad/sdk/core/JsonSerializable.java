package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * A value that the SDK sends or receives as JSON. Request-only values write themselves and keep
 * the empty parseJson.
 */
public interface JsonSerializable {
    default void parseJson(JSONObject json) {
    }

    JSONObject toJson();
}
