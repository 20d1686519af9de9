package com.kwad.sdk.contentalliance.tube.profile;

import com.kwad.sdk.contentalliance.tube.model.TubeProfileResultData;

/** Hears a tube profile load: its start, then either the failure or the result followed by its completion. */
public interface TubeProfileCallback {
    void onLoadStart();

    void onLoadFailed(int code, String msg);

    void onLoadSuccess(TubeProfileResultData profile);

    void onLoadComplete();
}
