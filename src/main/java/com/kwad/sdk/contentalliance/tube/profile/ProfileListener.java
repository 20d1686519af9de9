package com.kwad.sdk.contentalliance.tube.profile;

import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;

/** Told when the tube profile page has its tube. */
public interface ProfileListener {
    void onProfileLoaded(TubeProfileResultData profile);
}
