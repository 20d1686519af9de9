package com.kwad.sdk.contentalliance.detail.photo.comment;

import android.content.Context;
import android.widget.LinearLayout;

/** A row of the comment list, shown from its CommentItemData. */
public abstract class BaseCommentView extends LinearLayout {
    public BaseCommentView(Context context) {
        super(context);
    }

    public abstract void setData(CommentItemData data);
}
