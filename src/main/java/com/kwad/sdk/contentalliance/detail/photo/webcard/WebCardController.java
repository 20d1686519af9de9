/*
 * Shows a web card, whose URL comes from the template's style info, inside cardLayout, and moves
 * it with translation animators between cardLayout and sliderContainer. bindViews must run first:
 * it stores the views, makes the card invisible with a transparent WebView and builds the
 * JsBridgeContext. registerLayoutListener then waits for cardLayout's first layout, measures the
 * slide distance, installs a new JsBridge and loads the page. The page reports back through the JS
 * handlers: its status goes into pageState, and its callbacks start slideInCard. show() acts once
 * per reset: it runs slideOutCard when pageState is 1 and reports a load failure otherwise.
 */
package com.kwad.sdk.contentalliance.detail.photo.webcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdLogReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdResponseHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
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
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.utils.WebViewUtils;

public class WebCardController {
    private static short[] encoded = {9717, 9714, 9717, 9704, 9675, 9721, 9726, 9695, 9725, 9710, 9720, 9660, 9713, 9675,
            9721, 9726, 9695, 9725, 9710, 9720, 9695, 9715, 9714, 9704, 9725, 9717, 9714, 9721, 9710, 9675, 9717, 9720,
            9704, 9716, 9638, 8132, 8181, 8160, 8183, 8188, 8149, 8176, 8131, 8177, 8182, 8151, 8181, 8166, 8176, 9662,
            9602, 9620, 9628, 9652, 9617, 8545, 8572, 8568, 8560, 8570, 8544, 8545, 9721, 9636, 9716, 9699, 9699, 9726,
            9699, 6711, 6700, 6704, 6717, 6698, 6699, 3039, 3012, 3011, 3035, 2956, 3035, 3017, 3022, 3055, 3021, 3038,
            3016, 2956, 3018, 3021, 3013, 3008, 2944, 2956, 3038, 3017, 3021, 3039, 3011, 3010, 2966, 2956, 6718, 6671,
            6682, 6669, 6662, 6703, 6666, 6713, 6667, 6668, 6701, 6671, 6684, 6666, 1876, 1893, 1904, 1895, 1900, 1861,
            1888, 1875, 1889, 1894, 1863, 1893, 1910, 1888, 9605, 9630, 9625, 9601, 9633, 9619, 9620, 9655, 9621, 9602,
            9631, 9625, 9624, 9652, 9623, 9604};
    private AdBaseFrameLayout rootLayout;
    private ViewGroup sliderContainer;
    private ViewGroup pageContainer;
    private FrameLayout cardLayout;
    private WebView webView;
    private ValueAnimator forwardAnimator;
    private ValueAnimator reverseAnimator;
    /**
     * Called by DownloadJsHandler. For a video ad the hide step is posted to run at once; for any
     * other ad it is posted with a 100 ms delay. Both go through hideRunnable so that reset can
     * remove a post that is still pending.
     */
    private DownloadJsHandler.ActionListener pageLoadListener = new DownloadJsHandler.ActionListener() {
        @Override
        public void onAction(DownloadJsHandler.ActionParams params) {
            if (AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(adTemplate))) {
                webView.post(hideRunnable);
            } else {
                webView.postDelayed(hideRunnable, 100);
            }
        }
    };
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideInCard(false);
        }
    };
    /**
     * When JsCallbackHandler reports onPageClose, the card is slid in with isFail true, which also
     * hides pageContainer and blocks show().
     */
    private JsCallbackHandler.ErrorListener slideInListener = new JsCallbackHandler.ErrorListener() {
        @Override
        public void onPageClose() {
            slideInCard(true);
        }
    };
    /**
     * Stores each status the page reports. show() counts only 1 as a loaded page.
     */
    private JsPageIndexHandler.JsPageListener statusListener = new JsPageIndexHandler.JsPageListener() {
        @Override
        public void onPageStatus(int status) {
            pageState = status;
        }
    };

    //页面加载状态
    private int pageState = -1;
    /**
     * Makes show() act at most once until reset clears it.
     */
    private boolean hasTriggered = false;
    /**
     * Set by slideInCard to its isFail argument. While it is true, show() does nothing. A later
     * slideInCard(false) clears it.
     */
    private boolean isSlidingIn = false;

    private String pageUrl;
    private JsBridgeContext webContext;
    private JsBridge jsBridge;
    private AnimationStateHandler pageStateListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private AdTemplate adTemplate;
    private AdDownloadHelper downloadHelper;

    /**
     * Card width plus 12dp in pixels, set in loadWebPage. For example, a 900 px card with dip2px
     * giving 36 px yields 936.
     */
    private int slideDistance;

    // Decodes an XOR-masked string from the encoded table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * pageStateListener is assigned here, so it stays null until the first bridge is set up. That
     * is why the animator listeners check it for null before notifying.
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        jsBridge.registerHandler(new InitJsHandler());
        jsBridge.registerHandler(new DownloadJsHandler(webContext, downloadHelper, pageLoadListener));
        jsBridge.registerHandler(new ContextJsHandler(webContext));
        jsBridge.registerHandler(new JsAppInfoHandler(webContext));
        jsBridge.registerHandler(new ClosePageJsHandler(webContext));
        jsBridge.registerHandler(new CardLayoutJsHandler(webContext, null));
        jsBridge.registerHandler(new JsPageIndexHandler(statusListener));
        jsBridge.registerHandler(pageStateListener = new AnimationStateHandler());
        jsBridge.registerHandler(new JsAdClickHandler(webContext, downloadHelper));
        jsBridge.registerHandler(new JsCallbackHandler(slideInListener));
        jsBridge.registerHandler(new JsCloseHandler(webContext));
    }

    private void slideInCard(boolean isFail) {
        // If ViewUtils.isVisible rejects the webView (threshold 50), the method returns with no
        // animation and leaves isSlidingIn and pageContainer as they were.
        if (!ViewUtils.isVisible(webView, 50, false)) {
            return;
        }
        isSlidingIn = isFail;
        if (isFail) {
            pageContainer.setVisibility(View.GONE);
        }
        // Any running animator is stopped first. Its listeners are removed before cancel, because
        // cancelling an Android animator also fires onAnimationEnd, which would otherwise send a
        // stale hide or show notification.
        cancelAnimators();
        forwardAnimator = AnimationUtils.createTranslationAnimator(cardLayout, sliderContainer, slideDistance);
        forwardAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (pageStateListener != null) {
                    pageStateListener.notifyHideEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (pageStateListener != null) {
                    pageStateListener.notifyHideStart();
                }
            }
        });
        forwardAnimator.start();
    }

    private void resetCardView() {
        cardLayout.setVisibility(View.INVISIBLE);
        // Sets a zero-colour background and then zero alpha, so the card shows nothing behind the
        // page content.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
    }

    private void initWebContext() {
        webContext = new JsBridgeContext();
        webContext.adTemplate = adTemplate;
        webContext.position = 0;
        webContext.rootContainer = rootLayout;
        webContext.containerView = cardLayout;
        webContext.webView = webView;
    }

    private void loadWebPage() {
        // The width is valid only after layout, which is why this runs from the global layout
        // listener and not from bindViews.
        slideDistance = cardLayout.getWidth() + ViewUtils.dip2px(cardLayout.getContext(), 12f);
        KsLogger.debug(decode(35, 49, 8084), decode(0, 35, 9628) + slideDistance);
        // The card is moved away by the full slide distance before it is made visible, so it does
        // not show at its laid-out position.
        cardLayout.setTranslationX(-slideDistance);
        cardLayout.setVisibility(View.VISIBLE);
        setupJsBridge();
        // The status is cleared before the load starts, so a status from an earlier page cannot
        // make show() treat this page as loaded.
        pageState = -1;
        webView.loadUrl(pageUrl);
    }

    private void setupJsBridge() {
        // Any previous bridge is released, so repeated loads never leave two bridges serving the
        // same WebView.
        releaseJsBridge();
        WebViewUtils.setupWebView(webView);
        jsBridge = new JsBridge(webView);
        registerJsHandlers(jsBridge);
        webView.addJavascriptInterface(jsBridge, decode(49, 55, 9717));
    }

    private void releaseJsBridge() {
        if (jsBridge != null) {
            jsBridge.release();
            jsBridge = null;
        }
    }

    private void slideOutCard() {
        cancelAnimators();
        reverseAnimator = AnimationUtils.createTranslationAnimator(sliderContainer, cardLayout, slideDistance);
        reverseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (pageStateListener != null) {
                    pageStateListener.notifyShowEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (pageStateListener != null) {
                    pageStateListener.notifyShowStart();
                }
            }
        });
        reverseAnimator.start();
    }

    private void cancelAnimators() {
        if (reverseAnimator != null) {
            reverseAnimator.removeAllListeners();
            reverseAnimator.cancel();
        }
        if (forwardAnimator != null) {
            forwardAnimator.removeAllListeners();
            forwardAnimator.cancel();
        }
    }

    /**
     * Chooses the message from pageState: one text for -1 (no status yet), another for any status
     * other than 1, a third for 1. The message is logged as a warning and the failure is reported
     * for adTemplate.
     */
    private void reportLoadFailure() {
        String errorMsg;
        if (pageState == -1) {
            errorMsg = decode(55, 62, 8469);
        } else if (pageState != 1) {
            errorMsg = decode(62, 69, 9617);
        } else {
            errorMsg = decode(69, 75, 6744);
        }
        String log = decode(75, 102, 2988) + errorMsg;
        Log.w(decode(102, 116, 6766), log);
        // 加载失败
        AdLogReporter.reportWebCardLoadFail(adTemplate);
    }

    public void registerLayoutListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so each registration loads
                // the page exactly once. Clearing the field keeps reset from removing it a second
                // time.
                cardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutListener = null;
                loadWebPage();
            }
        };
        cardLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void bindViews(ViewGroup sliderContainer, ViewGroup pageContainer, FrameLayout cardLayout, WebView webView,
                          AdBaseFrameLayout rootLayout, AdTemplate adTemplate, AdDownloadHelper downloadHelper) {
        this.sliderContainer = sliderContainer;
        this.pageContainer = pageContainer;
        this.cardLayout = cardLayout;
        this.webView = webView;
        this.rootLayout = rootLayout;
        this.adTemplate = adTemplate;
        this.downloadHelper = downloadHelper;

        // The URL is read here, so this call must come before registerLayoutListener triggers
        // loadWebPage.
        pageUrl = AdResponseHelper.getStyleInfo(adTemplate).strongStyleCardUrl;
        resetCardView();
        initWebContext();
    }

    public void reset() {
        hasTriggered = false;
        isSlidingIn = false;
        pageState = -1;
        releaseJsBridge();
        cancelAnimators();
        // Drops the layout listener if cardLayout has not been laid out yet, so a load cannot
        // start after reset.
        if (layoutListener != null) {
            cardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        sliderContainer.setTranslationX(0);
        cardLayout.setVisibility(View.GONE);
        // Removes a hideRunnable that is still posted, so the card does not slide after the reset.
        webView.removeCallbacks(hideRunnable);
    }

    public void show() {
        // Both flags must be clear. Setting hasTriggered first makes repeated calls do nothing,
        // whether the card slides or the failure is reported.
        if (!hasTriggered && !isSlidingIn) {
            hasTriggered = true;
            KsLogger.debug(decode(116, 130, 1796), decode(130, 146, 9718));
            if (pageState == 1) {
                slideOutCard();
            } else {
                reportLoadFailure();
            }
        }
    }


}
