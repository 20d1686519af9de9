package com.kwai.video.ksvodplayerkit.prefetcher;

/**
 * Stand-in for the Kuaishou player kit's prefetch task (a player, which no registry serves): the
 * video to fetch ahead under its cache key, and its score (a higher score is fetched first).
 */
public abstract class BasePrefetchModel {
    final String source;
    final String cacheKey;
    final int score;

    BasePrefetchModel(String source, String cacheKey, int score) {
        this.source = source;
        this.cacheKey = cacheKey;
        this.score = score;
    }
}
