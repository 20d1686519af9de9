package com.kwad.horizontal.videodetail;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Told when the landscape video page switches to another template (a related video was chosen). */
public interface TemplateListener {
    void onTemplateChanged(AdTemplate adTemplate);
}
