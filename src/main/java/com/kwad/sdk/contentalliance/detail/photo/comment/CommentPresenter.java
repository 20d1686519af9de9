/*
 * Controls a detail page's comment list panel and the ad strip shown beneath it. onCreate looks up
 * the three views. onBind takes shared objects from callerContext and registers listeners on it
 * and on the panel, and onUnbind undoes that and hides everything. Comments open through
 * pageListener, which binds data and calls showCommentPanel. They close through the back key, the
 * panel's close event, the page going invisible or the page being unselected, and every one of
 * these ends in hideCommentPanel. The panel's ad-visibility events drive the bottom ad through
 * panelState, while callerContext.bottomAdClicked keeps a clicked ad from coming back.
 */
package com.kwad.sdk.contentalliance.detail.photo.comment;

import android.view.KeyEvent;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.comment.CommentBottomAdPanel;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentAdItemListener;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentListPanel;
import com.kwad.sdk.contentalliance.detail.photo.comment.CommentListener;
import com.kwad.sdk.contentalliance.detail.photo.widget.CommentEntry;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.visibility.ItemChangeListener;
import com.kwad.sdk.core.visibility.PlayProgressListener;

import java.util.List;

/**
 * Relies on callerContext from DetailPresenter for the view pager, listener lists and ad template.
 * onCreate must run before onBind, because onBind registers on commentListPanel and only onCreate
 * assigns it.
 */
public class CommentPresenter extends DetailPresenter {
    private SlidePlayViewPager viewPager;
    private List<CommentListener> commentItems;
    private AdBaseFrameLayout rootContainer;
    private CommentListPanel commentListPanel;
    private CommentBottomAdPanel bottomAdPanel;
    private AdDownloadHelper downloadFlow;
    /**
     * Bottom-ad state: 0 after hideCommentPanel or onUnbind, 1 after hideBottomAd, and 2 once
     * onAdVisibilityChanged has bound and shown the ad. onAdVisibilityChanged returns early when
     * the requested state already holds, so 0 lets either a show or a hide through.
     */
    private int panelState = 0;

    /**
     * Added to visibilityHelper only when one exists. A page going invisible closes the panel and
     * resets the bottom ad.
     */
    private PlayProgressListener backListener = new ItemChangeListener() {
        @Override
        public void onPageInvisible() {
            CommentPresenter.this.hideCommentPanel();
        }
    };

    private AdDetailLifecycleListener dataListener = new AdDetailLifecycleAdapter() {
        @Override
        public void onPageUnselected() {
            // Clearing the clicked flag when the page is left lets the bottom ad show again on a
            // later visit to a page.
            callerContext.bottomAdClicked = false;
            CommentPresenter.this.hideCommentPanel();
        }
    };

    /**
     * Installed only while the panel is shown. Only the release of the back key closes the panel
     * and is consumed. The key press and every other key return false and get normal handling.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                hideCommentPanel();
                return true;
            }
            return false;
        }
    };

    private CommentBottomAdPanel.AdPanelListener bottomAdListener = new CommentBottomAdPanel.AdPanelListener() {
        private final short[] encodedChars = {};

        // Decodes a string stored XOR-encoded in this listener's encodedChars
        private String decodeString(int start, int end, int key) {
            // The table is empty: a string past its end reads as empty.
            if (end > encodedChars.length) {
                return "";
            }
            char[] tmp = new char[end - start];
            for (int i=0; i<end-start; i++) {
                tmp[i] = (char)(encodedChars[i+start] ^ key);
            }
            return new String(tmp);
        }

        @Override
        public void onAdClicked() {
            KsLogger.debug(decodeString(0, 25, 7013), decodeString(25, 72, 9372));
            // The flag is set before hiding, so onAdVisibilityChanged takes the hide branch from
            // then on and a clicked ad stays hidden until the page is unselected.
            callerContext.bottomAdClicked = true;
            hideBottomAd(false);
        }
    };

    private CommentAdItemListener commentItemListener = new CommentAdItemListener() {
        @Override
        public void onAdItemClick(int position) {
            // The click goes to the download helper with the shared downloadFlow. Only when the
            // helper reports the click handled is the comment-ad click logged, with the item
            // position and the last touch point from rootContainer.
            AdDownloadHelper.handleAdClick(bottomAdPanel.getContext(),
                    callerContext.adTemplate, new AdDownloadHelper.ClickCallback() {
                        private final short[] encodedChars = {};

                        // Decodes a string stored XOR-encoded in this callback's encodedChars
                        private String decodeString(int start, int end, int key) {
                            if (end > encodedChars.length) {
                                return "";
                            }
                            char[] tmp = new char[end - start];
                            for (int i=0; i<end-start; i++) {
                                tmp[i] = (char)(encodedChars[i+start] ^ key);
                            }
                            return new String(tmp);
                        }

                        @Override
                        public void onAdClickHandled() {
                            KsLogger.debug(decodeString(52, 77, 6322), decodeString(0, 52, 7384)+position);
                            AdLogReporter.reportCommentAdClick(callerContext.adTemplate, position, rootContainer.getTouchCoords());
                        }
                    }, downloadFlow, true);
        }
    };

    private CommentListPanel.OnCloseListener listPanelListener = new CommentListPanel.OnCloseListener() {
        @Override
        public void onClose() {
            CommentPresenter.this.hideCommentPanel();
        }
    };

    private CommentListPanel.AdVisibilityListener commentPanelListener = new CommentListPanel.AdVisibilityListener() {
        private final short[] encodedChars = {};

        // Decodes a string stored XOR-encoded in this listener's encodedChars
        private String decodeString(int start, int end, int key) {
            if (end > encodedChars.length) {
                return "";
            }
            char[] tmp = new char[end - start];
            for (int i=0; i<end-start; i++) {
                tmp[i] = (char)(encodedChars[i+start] ^ key);
            }
            return new String(tmp);
        }

        @Override
        public void onAdVisibilityChanged(boolean isVisible) {
            // The show branch runs only while no bottom ad has been clicked on this page. A
            // visible event after a click goes to the hide branch instead.
            if (isVisible && !callerContext.bottomAdClicked) {
                // Already shown: skip rebinding, reporting the show again and adding the click
                // listener twice. Both early returns also skip the log at the end.
                if (panelState == 2) {
                    return;
                }
                bottomAdPanel.bindAd(callerContext.adTemplate, downloadFlow);
                AdLogReporter.reportAdShow(callerContext.adTemplate, 89);
                bottomAdPanel.addAdPanelListener(bottomAdListener);
                // Example: from state 0, a visible event binds, reports and sets 2. A following
                // hidden event sees 2, calls hideBottomAd and sets 1. A second hidden event then
                // returns at once.
                panelState = 2;
                bottomAdPanel.setAdVisible(true, false);
            } else {
                if (panelState == 1) {
                    return;
                }
                hideBottomAd(false);
            }
            KsLogger.debug(decodeString(56, 81, 3657), decodeString(0, 29, 2832)+isVisible+decodeString(29, 56, 8158)+callerContext.bottomAdClicked);
        }
    };

    private CommentEntry.OnCommentOpenListener pageListener = new CommentEntry.OnCommentOpenListener() {
        @Override
        public void onCommentOpen(AdTemplate adTemplate, long currentTimeStamp) {
            // The chosen template and timestamp are bound and the list refreshed before the panel
            // becomes visible.
            commentListPanel.bindData(adTemplate, currentTimeStamp);
            commentListPanel.refresh();
            showCommentPanel();
        }
    };

    /**
     * The click listener is removed before the ad is cleared, so this presenter stops handling its
     * clicks. shouldNeedLoadData becomes setAdVisible's second argument.
     */
    private void hideBottomAd(boolean shouldNeedLoadData) {
        panelState = 1;
        bottomAdPanel.removeAdPanelListener(bottomAdListener);
        bottomAdPanel.clearAd();
        bottomAdPanel.setAdVisible(false, shouldNeedLoadData);
    }

    private void hideCommentPanel() {
        // Sliding is re-enabled and the shared flag cleared on every call, even when the panel is
        // already gone.
        viewPager.setSlideEnabled(true, 4);
        callerContext.commentPanelShowing = false;
        // This visibility check makes the teardown and the hide notification run once per opening,
        // however many close paths fire.
        if (commentListPanel.getVisibility() == View.VISIBLE) {
            commentListPanel.setVisibility(View.GONE);
            commentListPanel.setFocusableInTouchMode(false);
            commentListPanel.setOnKeyListener(null);
            commentListPanel.onHide();
            notifyPanelHidden();
        }
        hideBottomAd(true);
        // This overrides the 1 that hideBottomAd set, so the next visibility event can either show
        // or hide the ad.
        panelState = 0;
    }

    private void showCommentPanel() {
        // Page sliding is blocked while comments are open. hideCommentPanel re-enables it with the
        // same second argument.
        viewPager.setSlideEnabled(false, 4);
        commentListPanel.setVisibility(View.VISIBLE);
        // The panel needs focus for keyListener to receive the back key.
        commentListPanel.setFocusableInTouchMode(true);
        commentListPanel.requestFocus();
        commentListPanel.setOnKeyListener(keyListener);
        callerContext.commentPanelShowing = true;
        notifyPanelShown();
    }

    private void notifyPanelShown() {
        // commentItems is null after onUnbind, and then no listener is notified.
        if (commentItems != null) {
            for (CommentListener commentListener : commentItems) {
                commentListener.onCommentPanelShow();
            }
        }
    }

    private void notifyPanelHidden() {
        if (commentItems != null) {
            for (CommentListener commentListener : commentItems) {
                commentListener.onCommentPanelHide();
            }
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        viewPager = callerContext.viewPager;
        commentItems = callerContext.commentListeners;
        callerContext.lifecycleListeners.add(dataListener);
        downloadFlow = callerContext.downloadHelper;
        if (callerContext.visibilityHelper != null) {
            callerContext.visibilityHelper.addListener(backListener);
        }
        callerContext.commentOpenListeners.add(pageListener);
        commentListPanel.registerCloseListener(listPanelListener);
        // The ad listeners are registered only when comment ads are enabled in config and the page
        // holds an ad template. Without them this presenter never shows the bottom ad.
        if (SdkConfigManager.isCommentAdEnabled() &&
                AdTemplateUtils.isAdTemplate(callerContext.adTemplate)) {
            commentListPanel.registerAdVisibleListener(commentPanelListener);
            commentListPanel.registerAdItemListener(commentItemListener);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        commentListPanel = (CommentListPanel) findViewById(R.id.ksad_photo_comment_list_panel);
        rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
        bottomAdPanel = (CommentBottomAdPanel) findViewById(R.id.ksad_photo_comment_bottom_ad_panel);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // This is nulled before hideCommentPanel below, so listeners get no hide notification
        // during unbind.
        commentItems = null;
        callerContext.lifecycleListeners.remove(dataListener);
        callerContext.commentOpenListeners.remove(pageListener);
        if (callerContext.visibilityHelper != null) {
            callerContext.visibilityHelper.removeListener(backListener);
        }
        hideCommentPanel();
        commentListPanel.unregisterCloseListener(listPanelListener);
        // These are unregistered even when onBind did not register them.
        commentListPanel.unregisterAdVisibleListener(commentPanelListener);
        commentListPanel.unregisterAdItemListener(commentItemListener);
        commentListPanel.release();
        hideBottomAd(true);
        panelState = 0;
    }
}
