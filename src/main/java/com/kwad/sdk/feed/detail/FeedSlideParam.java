package com.kwad.sdk.feed.detail;

import java.io.Serializable;

/** Opens the content feed as a slide feed that starts at the item picked in a feed list. */
public class FeedSlideParam implements Serializable {
    public int mSelectedPosition;
}
