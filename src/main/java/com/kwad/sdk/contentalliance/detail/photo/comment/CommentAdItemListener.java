package com.kwad.sdk.contentalliance.detail.photo.comment;

/** Told when the ad shown in the comment list at a position is tapped. */
public interface CommentAdItemListener {
    void onAdItemClick(int position);
}
