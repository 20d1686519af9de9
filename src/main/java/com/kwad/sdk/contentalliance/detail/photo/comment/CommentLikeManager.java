package com.kwad.sdk.contentalliance.detail.photo.comment;

import java.util.HashSet;
import java.util.Set;

/** The comments the user has liked here, by photo and comment id, for as long as the process lives. */
public final class CommentLikeManager {
    private static final Set<String> LIKED = new HashSet<>();

    public static boolean isLiked(long photoId, long commentId) {
        return LIKED.contains(photoId + "/" + commentId);
    }

    public static void like(long photoId, long commentId) {
        LIKED.add(photoId + "/" + commentId);
    }

    public static void unlike(long photoId, long commentId) {
        LIKED.remove(photoId + "/" + commentId);
    }
}
