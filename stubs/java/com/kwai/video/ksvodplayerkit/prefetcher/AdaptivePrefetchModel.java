package com.kwai.video.ksvodplayerkit.prefetcher;

/** Stand-in for the player kit's prefetch task of an adaptive video, by its manifest (see BasePrefetchModel). */
public class AdaptivePrefetchModel extends BasePrefetchModel {
    public AdaptivePrefetchModel(String manifest, String cacheKey, int score) {
        super(manifest, cacheKey, score);
    }
}
