package com.kwad.sdk.contentalliance.profile.home;

import java.io.Serializable;

/** What opens an author's profile page: the author, the photo it was opened from and the entry scene. */
public class ProfileHomeParam implements Serializable {
    public long mEntryScene;
    public long mAuthorId;
    public String mAuthorIcon;
    public String mAuthorName;
    public long mCurrentPhotoId;
}
