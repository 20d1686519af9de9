package com.kwai.video.ksvodplayerkit.prefetcher;

/** Stand-in for the player kit's prefetch task of a plain video URL (see BasePrefetchModel). */
public class NomalPrefetchModel extends BasePrefetchModel {
    public NomalPrefetchModel(String url, String cacheKey, int score) {
        super(url, cacheKey, score);
    }
}
