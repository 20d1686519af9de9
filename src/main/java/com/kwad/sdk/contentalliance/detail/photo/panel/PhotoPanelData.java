package com.kwad.sdk.contentalliance.detail.photo.panel;

import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The item the photo panel acts on. */
public class PhotoPanelData {
    private final AdTemplate adTemplate;

    public PhotoPanelData(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }

    public AdTemplate getTemplate() {
        return adTemplate;
    }

    public AdTemplate getAdTemplate() {
        return adTemplate;
    }

    public long getPhotoId() {
        return AdTemplateUtils.getId(adTemplate);
    }

    /** What a share of the item sends: its photo id. */
    public long getShareData() {
        return getPhotoId();
    }
}
