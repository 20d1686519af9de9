package com.kwad.sdk.contentalliance.tube.profile.base;

import com.kwad.sdk.contentalliance.tube.profile.ProfileListener;
import com.kwad.sdk.contentalliance.tube.profile.TubeProfileParam;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.LinkedHashSet;
import java.util.Set;

/** The tube profile page's shared state: what opened it, its scene and who hears the loaded profile. */
public class TubeProfileContext {
    public TubeProfileParam profileParam;
    public SceneImpl entryInfo;
    public final Set<ProfileListener> listeners = new LinkedHashSet<>();
}
