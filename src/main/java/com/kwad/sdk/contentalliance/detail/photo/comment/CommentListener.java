package com.kwad.sdk.contentalliance.detail.photo.comment;

/** Told when the comment panel opens and closes. */
public interface CommentListener {
    void onCommentPanelShow();

    void onCommentPanelHide();
}
