package com.kwad.sdk.core.videocache.naming;

/**
 * Names the cache file of a URL.
 */
public interface CacheKeyGenerator {

    String generate(String url);
}
