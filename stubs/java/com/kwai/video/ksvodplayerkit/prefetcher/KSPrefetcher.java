package com.kwai.video.ksvodplayerkit.prefetcher;

import java.util.PriorityQueue;

/**
 * Stand-in for the Kuaishou player kit's video prefetcher (a player, which no registry serves; this
 * build plays with Android's MediaPlayer): it keeps the tasks it is given, highest score first, one
 * per cache key, and fetches nothing.
 */
public class KSPrefetcher {
    private static final KSPrefetcher INSTANCE = new KSPrefetcher();

    private final PriorityQueue<BasePrefetchModel> tasks =
            new PriorityQueue<>((first, second) -> Integer.compare(second.score, first.score));

    public static KSPrefetcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(BasePrefetchModel model) {
        tasks.removeIf(task -> task.cacheKey.equals(model.cacheKey));
        tasks.add(model);
    }
}
