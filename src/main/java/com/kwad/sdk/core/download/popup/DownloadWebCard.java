/*
 * Shows the download-tips page for an ad in a KsAdWebView and wires it to native code through a
 * JavaScript bridge. onCreate finds the web view; onBind reads the ad's download safe info, takes
 * the download helper from the parameters, fills a bridge context and loads the page. Loading
 * releases any earlier bridge, sets up the web view, registers a fixed set of handlers on a new
 * bridge, exposes it to the page and loads a URL chosen from a cache directory, the template
 * config or the ad's pop-up URL, in that order. A close request from the page hides the card and
 * calls the dialog's close listener; onUnbind hides the web view and releases it with the bridge.
 */
package com.kwad.sdk.core.download.popup;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.R;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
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
import com.kwad.sdk.utils.WebViewUtils;

import java.io.File;

public class DownloadWebCard extends BaseDownloadPresenter {
    private static short[] encoded = {6653, 6614, 6606, 6615, 6613, 6614, 6616, 6621, 6637, 6608, 6601, 6602, 6653, 6608,
            6616, 6613, 6614, 6622, 6638, 6620, 6619, 6650, 6616, 6603, 6621, 6633, 6603, 6620, 6602, 6620, 6615, 6605,
            6620, 6603, 4214, 4193, 4195, 4205, 4215, 4208, 4193, 4214, 4179, 4193, 4198, 4167, 4197, 4214, 4192, 4172,
            4197, 4202, 4192, 4200, 4193, 4214, 9066, 9057, 9081, 9056, 9058, 9057, 9071, 9066, 9054, 9071, 9056, 9067,
            9058, 9051, 9084, 9058, 9011, 8875, 8832, 8856, 8833, 8835, 8832, 8846, 8843, 8891, 8838, 8863, 8860, 8875,
            8838, 8846, 8835, 8832, 8840, 8888, 8842, 8845, 8876, 8846, 8861, 8843, 8895, 8861, 8842, 8860, 8842, 8833,
            8859, 8842, 8861, 5485, 5446, 5470, 5447, 5445, 5446, 5448, 5453, 5501, 5440, 5465, 5466, 5485, 5440, 5448,
            5445, 5446, 5454, 5502, 5452, 5451, 5482, 5448, 5467, 5453, 5497, 5467, 5452, 5466, 5452, 5447, 5469, 5452,
            5467, 351, 329, 344, 345, 348, 358, 351, 366, 350, 325, 328, 331, 329, 4054, 4074, 4092, 4084, 4060, 4089,
            9922, 9961, 9969, 9960, 9962, 9961, 9959, 9954, 9938, 9967, 9974, 9973, 9922, 9967, 9959, 9962, 9961, 9953,
            9937, 9955, 9956, 9925, 9959, 9972, 9954, 9942, 9972, 9955, 9973, 9955, 9960, 9970, 9955, 9972, 8019, 8017,
            8000, 8036, 8006, 8017, 8024, 8027, 8021, 8016, 8033, 8006, 8024, 7956, 8004, 8006, 8017, 8024, 8027, 8021,
            8016, 8033, 8006, 8024, 7956, 2589, 2591, 2574, 2602, 2568, 2591, 2582, 2581, 2587, 2590, 2607, 2568, 2582,
            2650, 2589, 2591, 2574, 2622, 2581, 2573, 2580, 2582, 2581, 2587, 2590, 2602, 2581, 2570, 2605, 2579, 2580,
            2590, 2581, 2573, 2617, 2581, 2580, 2588, 2579, 2589, 2650, 2055, 2092, 2100, 2093, 2095, 2092, 2082, 2087,
            2071, 2090, 2099, 2096, 2055, 2090, 2082, 2095, 2092, 2084, 2068, 2086, 2081, 2048, 2082, 2097, 2087, 2067,
            2097, 2086, 2096, 2086, 2093, 2103, 2086, 2097, 8503, 8502, 8507, 8506, 8456, 8502, 8491, 8503, 8464, 8490,
            8491, 8478, 8497, 8502, 8498, 8510, 8491, 8502, 8496, 8497};
    /**
     * Read in onBind; supplies the fallback page URL and the URL written to the log after showing.
     */
    private AdInfo.DownloadSafeInfo safeInfo;
    private KsAdWebView webView;
    /**
     * Taken from the parameters and may be unset for ads that are not video ads; it is handed to
     * the download and ad-click handlers.
     */
    private AdDownloadHelper downloadHelper;
    private JsBridgeContext jsBridgeContext;
    private JsBridge jsBridge;
    /**
     * Replaced each time handlers are registered; closeWebCard uses it to signal the start and end
     * of hiding around the visibility change.
     */
    private AnimationStateHandler lifecycleHandler;
    /**
     * No-op listener, so download actions from the page trigger no extra native callback here.
     */
    private DownloadJsHandler.ActionListener emptyListener = new DownloadJsHandler.ActionListener() {
        @Override
        public void onAction(DownloadJsHandler.ActionParams actionParams) {
        }
    };
    /**
     * Keeps the latest layout from the page and moves the web view down by the sum of both
     * offsets, e.g. topOffset 20 and bottomOffset 30 give a translationY of 50.
     */
    private CardLayoutJsHandler.LayoutListener layoutListener = new CardLayoutJsHandler.LayoutListener() {
        private short[] encoded = {1698, 1699, 1676, 1705, 1675, 1727, 1708, 1696, 1704, 1691, 1708, 1697, 1700, 1705,
                1776, 715, 736, 760, 737, 739, 736, 750, 747, 731, 742, 767, 764, 715, 742, 750, 739, 736, 744, 728,
                746, 749, 716, 750, 765, 747, 735, 765, 746, 764, 746, 737, 763, 746, 765};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onCardLayout(CardLayoutJsHandler.CardLayout cardLayout) {
            KsLogger.debug(decode(15, 49, 655), decode(0, 15, 1741) + cardLayout);
            DownloadWebCard.this.cardLayout = cardLayout;
            DownloadWebCard.this.webView.setTranslationY(cardLayout.topOffset + cardLayout.bottomOffset);
        }
    };
    /**
     * Routes the page's close request to closeWebCard, which hides the card and closes the dialog.
     */
    private JsCallbackHandler.ErrorListener closeListener = new JsCallbackHandler.ErrorListener() {
        private short[] encoded = {9146, 9105, 9097, 9104, 9106, 9105, 9119, 9114, 9130, 9111, 9102, 9101, 9146, 9111,
                9119, 9106, 9105, 9113, 9129, 9115, 9116, 9149, 9119, 9100, 9114, 9134, 9100, 9115, 9101, 9115, 9104,
                9098, 9115, 9100, 8675, 8682, 8677, 8687, 8679, 8686, 8668, 8686, 8681, 8648, 8682, 8697, 8687, 8643,
                8674, 8687, 8686};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageClose() {
            KsLogger.debug(decode(0, 34, 9214), decode(34, 51, 8587));
            DownloadWebCard.this.closeWebCard();
        }
    };
    /**
     * Only logs the status number the page reports; it changes no state.
     */
    private JsPageIndexHandler.JsPageListener errorListener = new JsPageIndexHandler.JsPageListener() {
        private short[] encoded = {4103, 4098, 4118, 4115, 4102, 4119, 4130, 4115, 4117, 4119, 4129, 4102, 4115, 4102,
                4103, 4097, 4178, 4127, 4130, 4115, 4117, 4119, 4129, 4102, 4115, 4102, 4119, 4168, 4178, 2130, 2169,
                2145, 2168, 2170, 2169, 2167, 2162, 2114, 2175, 2150, 2149, 2130, 2175, 2167, 2170, 2169, 2161, 2113,
                2163, 2164, 2133, 2167, 2148, 2162, 2118, 2148, 2163, 2149, 2163, 2168, 2146, 2163, 2148};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageStatus(int status) {
            KsLogger.info(decode(29, 63, 2070), decode(0, 29, 4210) + status);
        }
    };
    /**
     * Most recent layout reported by the page through layoutListener.
     */
    private CardLayoutJsHandler.CardLayout cardLayout;

    // XOR-decodes the slice [start, end) of the encoded table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Every handler except the init, page-index and callback handlers shares the one bridge
     * context, so initWebConfig must have run first; the lifecycle handler is kept in a field
     * because closeWebCard calls it later.
     */
    private void registerJsHandlers(JsBridge jsBridge) {
        KsLogger.debug(decode(0, 34, 6585), decode(34, 56, 4100));
        jsBridge.registerHandler(new InitJsHandler());
        jsBridge.registerHandler(new DownloadJsHandler(this.jsBridgeContext, this.downloadHelper, this.emptyListener));
        jsBridge.registerHandler(new ContextJsHandler(this.jsBridgeContext));
        jsBridge.registerHandler(new JsAppInfoHandler(this.jsBridgeContext));
        jsBridge.registerHandler(new ClosePageJsHandler(this.jsBridgeContext));
        jsBridge.registerHandler(new CardLayoutJsHandler(this.jsBridgeContext, this.layoutListener));
        jsBridge.registerHandler(new JsPageIndexHandler(this.errorListener));
        this.lifecycleHandler = new AnimationStateHandler();
        jsBridge.registerHandler(this.lifecycleHandler);
        jsBridge.registerHandler(new JsAdClickHandler(this.jsBridgeContext, this.downloadHelper));
        jsBridge.registerHandler(new JsCallbackHandler(this.closeListener));
        jsBridge.registerHandler(new JsCloseHandler(this.jsBridgeContext));
    }

    /**
     * Runs on unbind: the view is removed from layout with GONE before the web view and then the
     * bridge are released.
     */
    private void hideWebView() {
        this.webView.setVisibility(View.GONE);
        this.webView.release();
        releaseBridge();
    }

    private void initWebConfig() {
        this.jsBridgeContext = new JsBridgeContext();
        this.jsBridgeContext.adTemplate = params.adTemplate;
        this.jsBridgeContext.position = params.position;
        this.jsBridgeContext.rootContainer = params.rootContainer;
        // Root container and container view both point to the same root container from the
        // parameters.
        this.jsBridgeContext.containerView = params.rootContainer;
        this.jsBridgeContext.webView = this.webView;
    }

    private void showWebView() {
        loadPage();
        // setBackgroundColor installs a color drawable, so the following getBackground returns a
        // drawable whose alpha can be zeroed, leaving the card's own page content as the only
        // thing drawn.
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        this.webView.setVisibility(View.VISIBLE);
        KsLogger.debug(decode(73, 107, 8943), decode(56, 73, 8974) + this.safeInfo.windowPopUrl);
    }

    private void loadPage() {
        KsLogger.debug(decode(107, 141, 5417), decode(141, 154, 300));
        // Drops a bridge left from an earlier load so only the bridge created below stays attached
        // to this card.
        releaseBridge();
        WebViewUtils.setupWebView(this.webView);
        // All three callbacks are empty, so load errors and page events are not acted on here.
        this.webView.setHttpErrorListener(new KsAdWebView.PageLoadListener() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished() {
            }

            @Override
            public void onPageStarted() {
            }
        });
        this.jsBridge = new JsBridge(this.webView);
        registerJsHandlers(this.jsBridge);
        // The interface name comes from a table slice; the page's scripts reach the bridge's
        // handlers under that name.
        this.webView.addJavascriptInterface(this.jsBridge, decode(154, 160, 3997));
        this.webView.loadUrl(getLoadUrl());
    }

    private String getLoadUrl() {
        String resolveUrl = resolveUrl();
        // An empty resolved URL, which covers no context and no usable source, falls back to the
        // ad's pop-up URL.
        return TextUtils.isEmpty(resolveUrl) ? this.safeInfo.windowPopUrl : resolveUrl;
    }

    /**
     * With a context, an existing cache directory wins and becomes a file URI; otherwise a
     * non-null template config supplies its h5Url; with no context neither is tried.
     */
    private String resolveUrl() {
        String url = null;
        if (getContext() != null) {
            File cacheDirectory = SdkConfigManager.getCacheDirectory(getContext());
            if (cacheDirectory.exists()) {
                url = Uri.fromFile(cacheDirectory).toString();
                KsLogger.debug(decode(160, 194, 9862), decode(194, 219, 7988) + url);
            } else if (SdkConfigManager.getTemplateConfig() != null) {
                url = SdkConfigManager.getTemplateConfig().h5Url;
                KsLogger.debug(decode(160, 194, 9862), decode(219, 260, 2682) + url);
            }
        }
        // Returns an empty string instead of null, so getLoadUrl needs only the emptiness check to
        // choose its fallback.
        return url != null ? url : "";
    }

    private void releaseBridge() {
        // Nulling the reference makes a second call a no-op, so loadPage and hideWebView can both
        // call this without double-releasing.
        if (this.jsBridge != null) {
            this.jsBridge.release();
            this.jsBridge = null;
        }
    }

    private void closeWebCard() {
        KsLogger.debug(decode(260, 294, 2115), decode(294, 314, 8543));
        // 0 equals View.VISIBLE; the check means a close request on an already hidden card does
        // nothing, so the dialog listener fires at most once until the card is shown again.
        if (this.webView.getVisibility() == 0) {
            if (this.lifecycleHandler != null) {
                this.lifecycleHandler.notifyHideStart();
            }
            // INVISIBLE hides the card while keeping its layout space, unlike GONE used on unbind.
            this.webView.setVisibility(View.INVISIBLE);
            if (this.lifecycleHandler != null) {
                this.lifecycleHandler.notifyHideEnd();
            }
            if (this.params.listener != null) {
                this.params.listener.onClose();
            }
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Safe info comes from the first ad info of the bound template and must be set before
        // showWebView reads its URL.
        this.safeInfo = AdInfoHelper.getDownloadSafeInfo(AdTemplateUtils.getFirstAdInfo(this.params.adTemplate));
        this.downloadHelper = this.params.downloadHelper;
        initWebConfig();
        // The bridge context has to be filled before showing, because loading registers handlers
        // that take that context.
        showWebView();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Found on create so the web view exists before onBind configures and loads it.
        this.webView = (KsAdWebView) findViewById(R.id.ksad_download_tips_web_card_webView);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Hides the web view and releases it and the bridge once the parameters are unbound.
        hideWebView();
    }
}
