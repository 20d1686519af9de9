package com.kwad.sdk.contentalliance.detail.photo.related.card;

import com.kwad.sdk.core.response.model.AdTemplate;

/** The template whose page is on screen now, for the related videos of what is being watched. */
public class RelatedPhotoCache {
    private static AdTemplate shownTemplate;

    public static void markShown(AdTemplate adTemplate) {
        shownTemplate = adTemplate;
    }

    public static void markHidden(AdTemplate adTemplate) {
        if (shownTemplate == adTemplate) {
            shownTemplate = null;
        }
    }
}
