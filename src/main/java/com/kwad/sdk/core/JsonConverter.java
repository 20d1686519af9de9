package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * Reads a model from JSON and writes it back. An adapter implements parseJson or its other name
 * fromJson; each form reaches the one that is implemented.
 */
public interface JsonConverter<T extends JsonSerializable> {
    default void parseJson(T model, JSONObject json) {
        fromJson(model, json);
    }

    default void fromJson(T model, JSONObject json) {
        parseJson(model, json);
    }

    JSONObject toJson(T model, JSONObject json);
}
