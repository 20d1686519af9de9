package com.kwad.sdk.contentalliance.detail.photo.widget;

import com.kwad.sdk.core.response.model.AdTemplate;

/** The way into an item's comments. */
public interface CommentEntry {
    interface OnCommentOpenListener {
        void onCommentOpen(AdTemplate adTemplate, long currentTimeStamp);
    }
}
