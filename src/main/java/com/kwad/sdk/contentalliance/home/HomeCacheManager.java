package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/** Templates held for the next feed page that opens, which takes them instead of its first request. */
public class HomeCacheManager {
    private static final List<AdTemplate> cachedTemplates = new ArrayList<>();

    public static synchronized boolean hasCachedTemplates() {
        return !cachedTemplates.isEmpty();
    }

    public static synchronized List<AdTemplate> getCachedTemplates() {
        return new ArrayList<>(cachedTemplates);
    }

    public static synchronized void setCachedTemplates(List<AdTemplate> templates) {
        cachedTemplates.clear();
        cachedTemplates.addAll(templates);
    }

    public static synchronized void clearCachedTemplates() {
        cachedTemplates.clear();
    }
}
