package com.kwad.sdk.contentalliance.tube.profile;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;

import java.io.Serializable;

/** What opens a tube's profile page: the episode it was opened from, its template and the entry scene. */
public class TubeProfileParam implements Serializable {
    public PhotoInfo.TubeEpisode mTubeEpisode;
    public AdTemplate mAdTemplate;
    public long mEntryScene;

    public long getTubeId() {
        return mTubeEpisode == null ? 0L : mTubeEpisode.tubeId;
    }
}
