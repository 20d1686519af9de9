package com.kwad.sdk.contentalliance.tube.detail;

import com.kwad.sdk.contentalliance.tube.model.TubeInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.Serializable;

/** What opens a tube's episode page: the tube, the episode it was opened from and the entry scene. */
public class TubeDetailParam implements Serializable {
    public TubeInfo mTubeInfo;
    public AdTemplate mAdTemplate;
    public long mEntryScene;

    public long getTubeId() {
        return mTubeInfo == null ? 0L : mTubeInfo.tubeId;
    }
}
