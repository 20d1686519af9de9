package com.kwad.sdk.contentalliance.tube.detail.base;

import com.kwad.sdk.contentalliance.tube.TubeEpisodeRequester;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailCallback;
import com.kwad.sdk.contentalliance.tube.detail.TubeDetailParam;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.LinkedHashSet;
import java.util.Set;

/** The tube page's shared state: what opened it, its requester and who hears the episode pages. */
public class TubeDetailContext {
    public TubeDetailParam param;
    public SceneImpl scene;
    public TubeEpisodeRequester requester;
    public final Set<TubeEpisodeRequester.RequestCallback> listeners = new LinkedHashSet<>();
    public final Set<TubeDetailCallback> detailCallbacks = new LinkedHashSet<>();
}
