package com.kwad.sdk.utils;

import android.util.LruCache;

import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

/** The ad template last loaded for a photo, kept by the photo's id for the most recent photos. */
public class PhotoAdTemplateCache {
    private static final LruCache<Long, AdTemplate> CACHE = new LruCache<>(20);

    public static AdTemplate get(PhotoInfo photoInfo) {
        return photoInfo == null ? null : CACHE.get(PhotoInfoUtils.getPhotoId(photoInfo));
    }

    public static void put(PhotoInfo photoInfo, AdTemplate adTemplate) {
        if (photoInfo != null && adTemplate != null) {
            CACHE.put(PhotoInfoUtils.getPhotoId(photoInfo), adTemplate);
        }
    }
}
