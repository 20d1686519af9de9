package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.KsAdHotRefreshView;
import com.kwad.sdk.internal.api.SceneImpl;

/** What the content feed's page hands to its presenters: its fragment, pager, data and state. */
public class HomeDelegate {
    public BaseFragment fragment;
    public SlidePlayViewPager viewPager;
    public KsAdHotRefreshView refreshView;
    public SubShowCache subShowCache;
    public SceneImpl scene;
    public HomeDataManager dataManager;
    public HomeCallback homeCallback;
    public boolean supportSwipe;
    public boolean enableFooter;
    /** The feed of a scene (true), or a list of one author, trend, drama or related videos. */
    public boolean isHomeList;
    public int selectedPosition;
    /** How long, in ms, a second back press may follow the first to leave the page. */
    public long backConfig = 2000;
    public final HomePageState homePageState = new HomePageState();

    /** The page's banner: whether its config lets it show, and whether it shows now. */
    public static class HomePageState {
        public boolean bannerEnabled = true;
        public boolean bannerShowing;
    }

    public void release() {
        if (dataManager != null) {
            dataManager.release();
        }
    }
}
