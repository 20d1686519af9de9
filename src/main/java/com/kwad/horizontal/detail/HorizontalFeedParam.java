package com.kwad.horizontal.detail;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.Serializable;

/** What the landscape video page is opened with: the template whose video it plays. */
public class HorizontalFeedParam implements Serializable {
    private static final long serialVersionUID = 1L;
    public AdTemplate mAdTemplate;
}
