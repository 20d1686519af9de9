package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.json.JsonAdapterRegistry;

import org.json.JSONObject;

import java.io.Serializable;

/** A model read and written by the adapter that JsonAdapterRegistry holds for its class. */
public abstract class JsonModelBase implements JsonSerializable, Serializable {
    @Override
    public void parseJson(JSONObject json) {
        JsonAdapterRegistry.get(getClass()).parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return JsonAdapterRegistry.get(getClass()).toJson(this, new JSONObject());
    }
}
