package com.kwad.sdk.core;

import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads' params by the keys their notifications look them up under (file path, package
 * name), and the ad each download came from, by its download id.
 */
public class DownloadParamsCache {
    private static final DownloadParamsCache INSTANCE = new DownloadParamsCache();

    private final Map<String, DownloadParams> params = new ConcurrentHashMap<>();
    private final Map<String, AdTemplate> adTemplates = new ConcurrentHashMap<>();

    public static DownloadParamsCache getInstance() {
        return INSTANCE;
    }

    public DownloadParams getParams(String key) {
        return key == null ? null : params.get(key);
    }

    public void putParams(String key, DownloadParams value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void removeParams(String key) {
        if (key != null) {
            params.remove(key);
        }
    }

    public AdTemplate getAdTemplate(String downloadId) {
        return downloadId == null ? null : adTemplates.get(downloadId);
    }

    /** The ads of the downloads started in this process. */
    public Collection<AdTemplate> getAdTemplates() {
        return adTemplates.values();
    }

    public void putAdTemplate(String downloadId, AdTemplate adTemplate) {
        adTemplates.put(downloadId, adTemplate);
    }
}
