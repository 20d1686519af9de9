package com.kwad.horizontal.like;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The videos the user liked in this process, by photo id; the pages add one to the server's count for each. */
public class LikeStore {
    private static final Set<Long> LIKED = new CopyOnWriteArraySet<>();

    public static boolean isLiked(long photoId) {
        return LIKED.contains(photoId);
    }

    public static void like(long photoId) {
        LIKED.add(photoId);
    }

    public static void unlike(long photoId) {
        LIKED.remove(photoId);
    }
}
