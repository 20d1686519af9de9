package com.kwad.sdk.contentalliance.detail.photo.comment;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoComment;

/** One row of the comment list: the comment, the item it belongs to, and how the row shows it. */
public class CommentItemData {
    public AdTemplate template;
    public PhotoComment comment;
    public int position;
    public boolean expanded;
    public boolean overflow;
}
