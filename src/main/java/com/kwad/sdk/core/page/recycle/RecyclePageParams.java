package com.kwad.sdk.core.page.recycle;

import com.kwad.sdk.core.response.model.AdTemplate;

/** What a landing page's presenters share. */
public class RecyclePageParams {
    public AdTemplate adTemplate;
}
