package com.kwad.sdk.contentalliance;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

/** The content page of a scene, opened plainly, from a push or from a page schema. */
public class ContentPageImpl implements KsContentPage {
    public final KsScene scene;
    private String pushParam;
    private String schemaParam;

    public ContentPageImpl(KsScene scene) {
        this.scene = scene;
    }

    public void setPushParam(String pushParam) {
        this.pushParam = pushParam;
    }

    public void setSchemaParam(String schemaParam) {
        this.schemaParam = schemaParam;
    }
}
