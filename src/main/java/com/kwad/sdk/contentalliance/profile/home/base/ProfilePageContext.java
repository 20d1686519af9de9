package com.kwad.sdk.contentalliance.profile.home.base;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.contentalliance.profile.home.ProfileTabController;
import com.kwad.sdk.contentalliance.profile.home.listener.ProfileUpdateListener;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

/** The profile page's shared state, which its presenters are bound to. */
public class ProfilePageContext {
    public final List<ProfileUpdateListener> profileListeners = new ArrayList<>();
    public ProfileHomeParam homeParam;
    public ProfileTabController tabController;
    public ViewPager viewPager;
    public SceneImpl scene;
}
