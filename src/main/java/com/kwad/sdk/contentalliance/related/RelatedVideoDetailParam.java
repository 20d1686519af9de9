package com.kwad.sdk.contentalliance.related;

import java.io.Serializable;

/** What opens the related videos of a photo as a slide feed: the photo they relate to and the video to start at. */
public class RelatedVideoDetailParam implements Serializable {
    public long mEntryScene;
    public String mSourcePhotoId;
    public int mSelectedPosition;
}
