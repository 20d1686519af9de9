package com.kwad.sdk.contentalliance.profile.tabvideo;

import com.kwad.sdk.core.scene.URLPackage;

import java.io.Serializable;

/** One tab of an author's videos on the profile page. */
public class ProfileTabVideoParam implements Serializable {
    public long mEntryScene;
    public URLPackage mURLPackage;
    public long mCurrentPhotoId;
    public long mAuthorId;
    public long mTabId;
    public String mTabName;
}
