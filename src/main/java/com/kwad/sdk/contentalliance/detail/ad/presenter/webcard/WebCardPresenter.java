/*
 * Shows an HTML ad card inside a video detail page, slides it in once playback reaches a set point
 * and slides it out again later. onCreate finds the views, onBind reads the ad template and
 * registers a video listener and a page lifecycle listener, and onUnbind removes both. On page
 * attach, the first global layout measures the card container, parks it to the left by its width
 * plus 12dp, builds a new JsBridge and loads the card URL. Video progress then calls
 * onCardTriggered, which animates the card in only if the page reported status 1 and otherwise
 * logs and reports a load failure. A posted runnable, a close from the page or a new play start
 * hides the card.
 */
package com.kwad.sdk.contentalliance.detail.ad.presenter.webcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleAdapter;
import com.kwad.sdk.contentalliance.lifecycle.AdDetailLifecycleListener;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.AdWebFrontPage;
import com.kwad.sdk.contentalliance.detail.video.SimpleVideoListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayListener;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdResponseHelper;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.webview.JsBridgeContext;
import com.kwad.sdk.core.webview.handler.JsBridge;
import com.kwad.sdk.core.webview.jshandler.AnimationStateHandler;
import com.kwad.sdk.core.webview.jshandler.ClosePageJsHandler;
import com.kwad.sdk.core.webview.jshandler.ContextJsHandler;
import com.kwad.sdk.core.webview.jshandler.DownloadJsHandler;
import com.kwad.sdk.core.webview.jshandler.CardLayoutJsHandler;
import com.kwad.sdk.core.webview.jshandler.InitJsHandler;
import com.kwad.sdk.core.webview.jshandler.JsAdClickHandler;
import com.kwad.sdk.core.webview.jshandler.JsAppInfoHandler;
import com.kwad.sdk.core.webview.jshandler.JsCallbackHandler;
import com.kwad.sdk.core.webview.jshandler.JsCloseHandler;
import com.kwad.sdk.core.webview.jshandler.JsPageIndexHandler;
import com.kwad.sdk.utils.AnimationUtils;
import com.kwad.sdk.utils.DelayedRunnable;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WebViewUtils;

public class WebCardPresenter extends DetailPresenter {
    /**
     * decodeString reads each logged text and the JavaScript interface name as a slice of this
     * table, each slice with its own key.
     */
    private static short[] decodeTable = {5371, 5372, 5371, 5350, 5317, 5367, 5360, 5329, 5363, 5344, 5366, 5298, 5375, 5317, 5367, 5360, 5329, 5363, 5344, 5366, 5329, 5373, 5372, 5350, 5363, 5371, 5372, 5367, 5344, 5317, 5371, 5366, 5350, 5370, 5288, 799, 829, 810, 823, 817, 816, 796, 831, 812, 777, 827, 828, 797, 831, 812, 826, 1958, 1946, 1932, 1924, 1964, 1929, 3250, 3216, 3207, 3226, 3228, 3229, 3249, 3218, 3201, 3236, 3222, 3217, 3248, 3218, 3201, 3223, 4517, 4542, 4537, 4513, 4481, 4531, 4532, 4503, 4533, 4514, 4543, 4537, 4536, 4500, 4535, 4516, 8156, 8129, 8133, 8141, 8135, 8157, 8156, 3585, 3676, 3596, 3611, 3611, 3590, 3611, 3139, 3160, 3140, 3145, 3166, 3167, 8690, 8681, 8686, 8694, 8609, 8694, 8676, 8675, 8642, 8672, 8691, 8677, 8609, 8679, 8672, 8680, 8685, 8621, 8609, 8691, 8676, 8672, 8690, 8686, 8687, 8635, 8609, 1902, 1868, 1883, 1862, 1856, 1857, 1901, 1870, 1885, 1912, 1866, 1869, 1900, 1870, 1885, 1867};

    // XORs decodeTable[start, end) with the key to build the string.
    private static String decodeString(int start, int end, int key) {
        // The result has end - start chars, so start must not exceed end and end must not exceed
        // the table length; for example decodeString(51, 57, key) yields a 6-char string.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (decodeTable[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Card settings from the ad style info; its cardUrl is what loadCard loads.
     */
    private AdStyleInfo.PlayDetailInfo.DetailWebCardInfo webCardInfo;
    private WebView webView;
    private JsBridge jsBridge;
    private AdTemplate adTemplate;
    /**
     * -1 means the page has reported no status since the last load; the JS page listener sets it,
     * and only 1 lets onCardTriggered show the card.
     */
    private int pageStatus = -1;
    private VideoPlayer videoPlayer;
    /**
     * Keeps onCardTriggered to one action per play, since progress callbacks keep arriving past
     * the threshold; cleared on play start and on page attach or detach.
     */
    private boolean cardTriggered = false;
    private AdBaseFrameLayout rootContainer;
    private ViewGroup bottomContainer;
    private FrameLayout webCardContainer;
    private AnimationStateHandler animationStateHandler;
    /**
     * Container width plus 12dp, set in loadCard and used as the distance for both slide
     * animations; it stays 0 until the first layout has run.
     */
    private int cardOffset;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    private AdDownloadHelper downloadHelper;
    private JsBridgeContext jsBridgeContext;
    private long loadStartTime;
    /**
     * Set by a hide that came from a close on the page, and it blocks later triggers until
     * resetState clears it.
     */
    private boolean manuallyHidden = false;
    private AdWebFrontPage adWebFrontPage;

    private VideoPlayListener videoPlayListener = new SimpleVideoListener() {
        @Override
        public void onVideoPlayProgress(long currentDuration, long currentPlayTime) {
            // Runs on every progress callback once played time reaches the ad's play duration.
            // With a duration of 3000, a callback at 2900 does nothing, one at 3100 triggers, and
            // one at 3300 returns early inside onCardTriggered.
            if (currentPlayTime >= AdResponseHelper.getPlayDuration(adTemplate)) {
                onCardTriggered();
            }
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            // Clearing the flag lets a replay show the card again, and hideCard(false) slides out
            // a card that is still showing.
            cardTriggered = false;
            hideCard(false);
        }
    };
    private AdDetailLifecycleListener lifecycleListener = new AdDetailLifecycleAdapter() {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        @Override
        public void onPageAttached() {
            super.onPageAttached();
            // Clears both flags, puts the bottom content back, parks the card and drops any
            // pending auto-hide; the layout listener then waits until the container has a measured
            // width.
            resetState();
            registerLayoutListener();
        }

        @Override
        public void onPageDetached() {
            super.onPageDetached();
            resetState();
            releaseJsBridge();
            cancelAnimators();
            // The field is non-null only if the first layout has not yet fired; removing it here
            // stops a card from loading after detach.
            if (layoutListener != null) {
                webCardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        private void resetState() {
            cardTriggered = false;
            manuallyHidden = false;
            bottomContainer.setTranslationX(0.0F);
            // Before the first loadCard, cardOffset is 0, so this leaves the card unshifted.
            webCardContainer.setTranslationX(-cardOffset);
            webView.removeCallbacks(delayedHideRunnable);
        }

        private void registerLayoutListener() {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first means later layouts do not reload the card, so
                    // loadCard runs once per attach.
                    webCardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutListener = null;
                    loadCard();
                }
            };
            webCardContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    };
    private JsCallbackHandler.ErrorListener errorListener = new JsCallbackHandler.ErrorListener() {
        @Override
        public void onPageClose() {
            hideCard(true);
        }
    };
    private JsPageIndexHandler.JsPageListener pageListener = new JsPageIndexHandler.JsPageListener() {
        private short[] pageDecodeTable = {537, 518, 538, 512, 541, 512, 518, 519, 595, 5034, 5094, 5093, 5099, 5102, 5034,
                5118, 5091, 5095, 5103, 5040, 1269, 1239, 1216, 1245, 1243, 1242, 1270, 1237, 1222, 1251, 1233, 1238,
                1271, 1237, 1222, 1232};

        private String decodePageString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (pageDecodeTable[start + i] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageStatus(int status) {
            // Stores the status for onCardTriggered, then logs the page index and the milliseconds
            // elapsed since loadStartTime.
            pageStatus = status;
            String message = decodePageString(0, 9, 617) + detailContext.index + decodePageString(9, 20, 5002) + (System.currentTimeMillis() - loadStartTime);
            KsLogger.info(decodePageString(20, 36, 1204), message);
        }
    };
    private DownloadJsHandler.ActionListener actionListener = new DownloadJsHandler.ActionListener() {
        @Override
        public void onAction(DownloadJsHandler.ActionParams params) {
            // An enabled action opens the front page; other actions are ignored here.
            if (params.enabled) {
                adWebFrontPage.show();
            }
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideCard(false);
        }
    };
    /**
     * The same wrapper instance is posted in scheduleAutoHide and removed in hideCard and
     * resetState, so removal matches what was posted.
     */
    private Runnable delayedHideRunnable = new DelayedRunnable(hideRunnable);

    /**
     * Runs for every new bridge. animationStateHandler is replaced here, so the animator listeners
     * notify the handler of the current bridge.
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new InitJsHandler());
        DownloadJsHandler jsHandler = new DownloadJsHandler(jsBridgeContext, downloadHelper, null);
        jsHandler.setActionListener(actionListener);
        jsBridge.registerHandler(jsHandler);
        jsBridge.registerHandler(new ContextJsHandler(jsBridgeContext));
        jsBridge.registerHandler(new JsAppInfoHandler(jsBridgeContext));
        jsBridge.registerHandler(new ClosePageJsHandler(jsBridgeContext));
        jsBridge.registerHandler(new CardLayoutJsHandler(jsBridgeContext, null));
        jsBridge.registerHandler(new JsPageIndexHandler(pageListener));
        animationStateHandler = new AnimationStateHandler();
        jsBridge.registerHandler(animationStateHandler);
        jsBridge.registerHandler(new JsAdClickHandler(jsBridgeContext, downloadHelper));
        jsBridge.registerHandler(new JsCallbackHandler(errorListener));
        jsBridge.registerHandler(new JsCloseHandler(jsBridgeContext));
    }

    // Slides the card out and the bottom content back in.
    private void hideCard(boolean isManual) {
        // When ViewUtils does not report the web view visible (threshold 50), nothing changes,
        // including manuallyHidden.
        if (!ViewUtils.isVisible(webView, 50, false)) {
            // Leaving early also leaves manuallyHidden unchanged, so a close from the page on a
            // card that is not visible does not block later triggers.
            return;
        }
        manuallyHidden = isManual;
        // Any running show or hide animator is stopped with its listeners removed first, so the
        // cancel does not send a stale show-end or hide-end to the page.
        cancelAnimators();
        // The card is hiding now, so a pending auto-hide is no longer wanted.
        webView.removeCallbacks(delayedHideRunnable);
        // The views are passed in the reverse order of startShowAnimation, with the same
        // cardOffset distance.
        hideAnimator = AnimationUtils.createTranslationAnimator(webCardContainer, bottomContainer, cardOffset);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (animationStateHandler != null) {
                    animationStateHandler.notifyHideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (animationStateHandler != null) {
                    animationStateHandler.notifyHideEnd();
                }
            }
        });
        hideAnimator.start();
    }

    private void initWebViewContext() {
        jsBridgeContext.adTemplate = detailContext.adTemplate;
        // The card always reports position 0 to the JS handlers.
        jsBridgeContext.position = 0;
        jsBridgeContext.rootContainer = rootContainer;
        jsBridgeContext.containerView = webCardContainer;
        jsBridgeContext.webView = webView;
    }

    private void resetCardView() {
        // The container stays invisible until loadCard has shifted it, and the web view is made
        // fully transparent so only page content draws.
        webCardContainer.setVisibility(View.INVISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
    }


    private void loadCard() {
        // With a 300px width and a density of 2, 12dp is 24px, so cardOffset is 324 and the card
        // moves 324px to the left.
        cardOffset = webCardContainer.getWidth() + ViewUtils.dip2px(webCardContainer.getContext(), 12.0F);
        String calcMessage = decodeString(0, 35, 5266) + cardOffset;
        KsLogger.debug(decodeString(35, 51, 862), calcMessage);
        webCardContainer.setTranslationX(-cardOffset);
        // The container becomes visible only after the translation is set, so it never appears at
        // its resting place.
        webCardContainer.setVisibility(View.VISIBLE);
        setupWebView();
        // Resetting the status stops onCardTriggered from acting on a status left from an earlier
        // load, and loadStartTime feeds the elapsed-time log in onPageStatus.
        pageStatus = -1;
        loadStartTime = System.currentTimeMillis();
        webView.loadUrl(webCardInfo.cardUrl);
    }


    private void setupWebView() {
        // The previous bridge is released before a new one is built, so handlers from an earlier
        // load are not left registered.
        releaseJsBridge();
        WebViewUtils.setupWebView(webView);
        jsBridge = new JsBridge(webView);
        registerJsHandlers(jsBridge);
        // Exposes the bridge to the page's JavaScript under the name decoded from the table.
        webView.addJavascriptInterface(jsBridge, decodeString(51, 57, 2029));
    }

    private void releaseJsBridge() {
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
    }

    private void onCardTriggered() {
        // Does nothing if the card was already triggered during this play, or if a close from the
        // page hid it.
        if (cardTriggered || manuallyHidden) {
            return;
        }

        cardTriggered = true;
        KsLogger.debug(decodeString(57, 73, 3315), decodeString(73, 89, 4566));
        // Only status 1 shows the card and starts the auto-hide timer. A page still at -1, or with
        // any other status, gets a failure report instead, and cardTriggered stays true so there
        // is no retry during this play.
        if (pageStatus == 1) {
            startShowAnimation();
            scheduleAutoHide();
        } else {
            reportLoadFailure();
        }
    }

    private void scheduleAutoHide() {
        // The delay comes from the ad template; hideCard and resetState remove this callback.
        webView.postDelayed(delayedHideRunnable, AdResponseHelper.getAutoHideDelay(adTemplate));
    }

    private void startShowAnimation() {
        cancelAnimators();
        // Stopping the animators first keeps a running hide from fighting this show.
        showAnimator = AnimationUtils.createTranslationAnimator(bottomContainer, webCardContainer, cardOffset);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (animationStateHandler != null) {
                    animationStateHandler.notifyShowStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (animationStateHandler != null) {
                    animationStateHandler.notifyShowEnd();
                }
            }
        });
        showAnimator.start();
    }

    private void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
    }

    private void reportLoadFailure() {
        // The status text is picked by pageStatus, with one text each for -1, for 1 and for any
        // other value, and it is logged before the failure report.
        String statusText = decodeString(89, 96, 8104);
        if (pageStatus == 1) {
            statusText = decodeString(103, 109, 3116);
        } else if (pageStatus != -1) {
            statusText = decodeString(96, 103, 3689);
        }
        String logMessage = decodeString(109, 136, 8577) + statusText;
        Log.w(decodeString(136, 152, 1839), logMessage);
        AdLogReporter.reportWebCardLoadFail(adTemplate);
    }

    @Override
    protected void onBind() {
        super.onBind();
        adTemplate = detailContext.adTemplate;
        // With no web card or no web view, the container is hidden and nothing is registered;
        // onUnbind repeats this check so registration and removal stay paired.
        if (!AdResponseHelper.hasDetailWebCard(adTemplate) || webView == null) {
            webCardContainer.setVisibility(View.GONE);
            return;
        }
        webCardContainer.setVisibility(View.VISIBLE);
        webCardInfo = AdResponseHelper.getAdStyleInfo(adTemplate).playDetailInfo.detailWebCardInfo;
        videoPlayer = detailContext.videoPlayer;
        downloadHelper = detailContext.downloadHelper;
        // The context is created once per presenter, and resetCardView runs only then; later binds
        // reuse it, and initWebViewContext refreshes its fields.
        if (jsBridgeContext == null) {
            jsBridgeContext = new JsBridgeContext();
            resetCardView();
        }
        initWebViewContext();
        if (videoPlayer != null) {
            videoPlayer.addVideoPlayListener(videoPlayListener);
        }
        // This listener drives resetting and loading on page attach and cleanup on detach.
        detailContext.lifecycleListeners.add(lifecycleListener);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The views are looked up once here, and onBind and every later step depend on them being
        // found.
        rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
        bottomContainer = (ViewGroup) findViewById(R.id.ksad_bottom_content_container);
        webCardContainer = (FrameLayout) findViewById(R.id.ksad_web_card_container);
        webView = (WebView) findViewById(R.id.ksad_actionbar_web_card);
        adWebFrontPage = (AdWebFrontPage) findViewById(R.id.ksad_ad_web_front_page);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Uses the adTemplate from the last bind, so it skips exactly the binds that skipped
        // registration.
        if (!AdResponseHelper.hasDetailWebCard(adTemplate) || webView == null) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.removeVideoPlayListener(videoPlayListener);
        }
        detailContext.lifecycleListeners.remove(lifecycleListener);
    }
}
