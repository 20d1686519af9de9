package com.kwad.sdk.contentalliance.profile.tabvideo.detail;

import java.io.Serializable;

/** What opens an author's videos of one profile tab as a slide feed, and the video to start at. */
public class ProfileVideoDetailParam implements Serializable {
    public long mEntryScene;
    public long mAuthorId;
    public long mTabId;
    public int mSelectedPosition;
}
