package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.response.model.JsonModelBase;

/** A model that URLPackageParser reads and writes. */
public class URLPackage extends JsonModelBase {
    public int page;
    public String identity;
}
