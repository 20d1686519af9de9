package com.kwad.sdk.core.network;

import java.util.Map;

import org.json.JSONObject;

/** A request the SDK posts: where it goes, its headers and its JSON body. */
public interface NetworkRequest {
    String getUrl();

    Map<String, String> getHeader();

    JSONObject getBody();
}
