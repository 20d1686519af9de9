package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.KsAdHotRefreshView;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendDataPresenter;
import com.kwad.sdk.contentalliance.trends.view.TrendPanelListener;
import com.kwad.sdk.contentalliance.trends.view.TrendsViewListener;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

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
    /** The trends page: the trends it lists, the one whose videos it shows, and its trend list panel. */
    public List<TrendInfo> trendList = new ArrayList<>();
    public TrendInfo selectedTrend;
    public final PanelStatus panelStatus = new PanelStatus();
    public final List<TrendsViewListener> trendsViewListeners = new ArrayList<>();
    public final List<TrendPanelListener> trendPanelListeners = new ArrayList<>();
    public final List<TrendDataPresenter.TrendDataListener> trendDataListeners = new ArrayList<>();

    /** The page's banner: whether its config lets it show, and whether it shows now. */
    public static class HomePageState {
        public boolean bannerEnabled = true;
        public boolean bannerShowing;
    }

    /** Whether the trend list panel is open. */
    public static class PanelStatus {
        public boolean showing;
    }

    public void release() {
        if (dataManager != null) {
            dataManager.release();
        }
    }
}
