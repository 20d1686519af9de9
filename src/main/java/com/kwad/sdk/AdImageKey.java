package com.kwad.sdk;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.security.MessageDigest;

/**
 * The cache signature of an ad image: its URL and the id of the template that shows it, so the same
 * URL under two templates is cached twice.
 */
public class AdImageKey implements Key {
    private final String url;
    private final long templateId;

    public AdImageKey(String url, AdTemplate adTemplate) {
        this.url = url == null ? "" : url;
        this.templateId = adTemplate == null ? 0 : AdTemplateUtils.getId(adTemplate);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((this.url + '#' + this.templateId).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdImageKey)) {
            return false;
        }
        AdImageKey other = (AdImageKey) o;
        return this.url.equals(other.url) && this.templateId == other.templateId;
    }

    @Override
    public int hashCode() {
        return 31 * this.url.hashCode() + (int) (this.templateId ^ (this.templateId >>> 32));
    }
}
