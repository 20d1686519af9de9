package com.kwad.sdk.contentalliance.detail.photo.panel;

import com.kwad.sdk.core.response.model.AdTemplate;

/** What a report is made on. */
public interface ReportTarget {
    AdTemplate getTemplate();
}
