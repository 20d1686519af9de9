package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.HomeCallback;
import com.kwad.sdk.contentalliance.home.swipe.SwipeCallback;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.listener.LifecycleCallback;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.helper.AdHelper;

import com.kwad.sdk.contentalliance.detail.photo.comment.CommentListener;
import com.kwad.sdk.contentalliance.detail.photo.widget.CommentEntry;
import com.kwad.sdk.core.visibility.VisibilityController;

import java.util.ArrayList;
import java.util.List;

/** What the presenters of one item page share: the page, its template and player, and their listeners. */
public class DetailCallbacks {
    public SlidePageFragment fragment;
    public HomeCallback home;
    public SlidePlayViewPager viewPager;
    public AdTemplate adTemplate;
    /** The page's position in the pager. */
    public int index;
    public VideoPlayer videoPlayer;
    /** How the page's ad downloads its app, for an app ad. */
    public AdDownloadHelper downloadHelper;
    /** How the page's ad opens its landing page, for an ad without an app. */
    public AdHelper adHelper;
    public SubShowCache subShowCache;
    public final List<AdDetailLifecycleListener> lifecycleListeners = new ArrayList<>();
    public final List<VideoPlayListener> playListeners = new ArrayList<>();
    public final List<LifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    public final List<SwipeCallback> swipeListeners = new ArrayList<>();
    public final PageState pageState = new PageState();
    /** How the page shows its item, as the side panel logs it. */
    public int detailMode;
    public boolean needReportEntryShow;
    public boolean needReportFeedShow;
    public boolean needReportSlideShow;
    public boolean needReportDrawShow;
    public boolean needReportHorizontalShow;
    /** The feed's visibility, when the page has a feed. */
    public VisibilityController visibilityHelper;
    /** The comment list is open over the page; the ad under it was tapped. */
    public boolean commentPanelShowing;
    public boolean bottomAdClicked;
    public final List<CommentListener> commentListeners = new ArrayList<>();
    public final List<CommentEntry.OnCommentOpenListener> commentOpenListeners = new ArrayList<>();

    /** What covers the page's video at the moment. */
    public static class PageState {
        public boolean overlayShowing;
        public boolean aggregateEntranceShowing;
    }

    /** The page's view goes: its player is freed. */
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }
}
