package com.kwad.sdk.contentalliance.tube.episode;

import java.io.Serializable;

/** What opens a tube's episodes as a slide feed: the tube, how many episodes it has and the one to start at. */
public class TubeEpisodeDetailParam implements Serializable {
    public long mEntryScene;
    public long mTubeId;
    public long mTotalEpisodeCount;
    public int mSelectedPosition;
}
