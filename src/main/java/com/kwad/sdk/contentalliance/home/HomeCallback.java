package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentListener;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.trends.view.TrendPanelListener;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.slide.LiveSlidHomeParam;

import java.util.ArrayList;
import java.util.List;

/** What the content feed hands to each of its pages: the host's listeners, the feed's visibility and scene. */
public class HomeCallback {
    public VisibilityMonitor visibilityMonitor;
    public KsContentPage.PageListener pageListener;
    public KsContentPage.VideoListener videoListener;
    public KsContentPage.KsShareListener shareListener;
    /** The live feed's parameter, in the live mode. */
    public LiveSlidHomeParam liveParam;
    public HomeDataManager dataManager;
    public boolean supportSwipe;
    public boolean enableLandscape;
    public SlideController slideController;
    public SceneImpl scene;
    public boolean showWebCard;
    public boolean showNewUi;
    /** Told when a page's comment panel opens and closes. */
    public final List<CommentListener> commentListeners = new ArrayList<>();
    /** Told when the trends page's trend list panel opens, a trend is picked in it, and it closes. */
    public final List<TrendPanelListener> trendPanelListeners = new ArrayList<>();
}
