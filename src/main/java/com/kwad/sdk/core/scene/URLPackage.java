package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.response.model.JsonModelBase;

import java.util.HashMap;
import java.util.Map;

/** A model that URLPackageParser reads and writes. */
public class URLPackage extends JsonModelBase {
    public int page;
    public String identity;
    /** What the page is about (an author, a drama), by name. */
    public final Map<String, Object> params = new HashMap<>();

    public URLPackage() {
    }

    public URLPackage(String identity, int page) {
        this.identity = identity;
        this.page = page;
    }

    public void putParams(String key, Object value) {
        params.put(key, value);
    }
}
