package com.kwad.sdk.contentalliance.detail.photo.related.card;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/**
 * The template whose page is on screen now, for the related videos of what is being watched, and
 * the photo the related list last handed to a related feed relates to.
 */
public class RelatedPhotoCache {
    private static AdTemplate shownTemplate;
    private static AdTemplate sourceTemplate;

    public static void markShown(AdTemplate adTemplate) {
        shownTemplate = adTemplate;
    }

    /** The list a page opens on, at the selected position: that template is the one watched next. */
    public static void setData(List<AdTemplate> adTemplates, int selectedPosition) {
        markShown(adTemplates.get(selectedPosition));
    }

    public static void markHidden(AdTemplate adTemplate) {
        if (shownTemplate == adTemplate) {
            shownTemplate = null;
        }
    }

    public static void markSourceTemplate(List<AdTemplate> templates, AdTemplate source) {
        sourceTemplate = templates.isEmpty() ? null : source;
    }
}
