/*
 * Presenter that places interstitial ad web pages over a slide feed. onCreate finds the views and
 * creates a ShowFrequencyController. onBind registers a visibility listener, a page-change
 * listener and a touch listener, and onUnbind removes them and releases the page. The first
 * visibility, and every later page selection, asks the controller whether to show an ad now,
 * preload one, or close the one that is open. Templates come from cachedAdTemplate or from an
 * async AdTemplateLoader request. onAdLoaded then caches or shows the ad, and showAdPage builds an
 * AdWebPage whose show and destroy callbacks feed back into the controller.
 */
package com.kwad.sdk.contentalliance.home.interstitial;

import android.net.Uri;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.HomePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayTouchViewPager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.request.AdTemplateLoader;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.PlayProgressListener;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.StringUtils;

import java.io.File;

public class HomeInterstitialPage extends HomePresenter {
    private static short[] encoded = {4483, 4497, 4505, 4540, 4485, 4488, 4522, 4541, 4523, 4541, 4534, 4524, 4541, 4522,
            1966, 1964, 1981, 1921, 2044, 1949, 1964, 1956, 1977, 1957, 1960, 1981, 1964, 1948, 1979, 1957, 2025, 1977,
            1979, 1964, 1957, 1958, 1960, 1965, 1948, 1979, 1957, 2025, 7194, 7192, 7177, 7221, 7240, 7209, 7192, 7184,
            7181, 7185, 7196, 7177, 7192, 7208, 7183, 7185, 7261, 7194, 7192, 7177, 7220, 7187, 7182, 7192, 7183, 7177,
            7214, 7198, 7183, 7192, 7192, 7187, 7209, 7192, 7184, 7181, 7185, 7196, 7177, 7192, 7230, 7186, 7187, 7195,
            7188, 7194, 7261, 4660, 4646, 4654, 4619, 4658, 4671, 4637, 4618, 4636, 4618, 4609, 4635, 4618, 4637, 2943,
            2942, 2898, 2937, 2942, 2932, 2702, 2716, 2708, 2737, 2696, 2693, 2727, 2736, 2726, 2736, 2747, 2721, 2736,
            2727, 3294, 3295, 3314, 3267, 3284, 3280, 3269, 3284};

    /**
     * Ad page that is currently built. It is set in showAdPage and cleared by onPageDestroy or
     * onUnbind. While it is non-null, a preload only caches the template and builds no new page.
     */
    private AdWebPage adWebPage;

    private ShowFrequencyController frequencyController;

    private FrameLayout adContainer;

    private KsAdWebView adWebView;

    private AdDownloadHelper downloadHelper;

    private SlidePlayViewPager viewPager;

    private VisibilityMonitor visibilityMonitor;

    /**
     * Real, adapter-mapped, 0-based index of the selected feed item. It is written on the main
     * thread by selection and visibility and read by the ad page callbacks.
     */
    private volatile int currentPosition;

    /**
     * Set once by the first onPageVisible and never reset, so later visibility changes never
     * request an ad.
     */
    private boolean initialAdRequested;

    /**
     * Preloaded template waiting to be used. It is cleared by a showNow load, by a back press on
     * an ad position, and by onUnbind. While it is non-null, handlePageSelected does not preload
     * again.
     */
    private AdTemplate cachedAdTemplate;

    /**
     * Listener added to the home callback's VisibilityMonitor in onBind. Only the page-visible
     * event does anything.
     */
    private PlayProgressListener visibilityListener = new PlayProgressListener() {
        private short[] encoded = {11694, 11695, 11665, 11680, 11686, 11684, 11671, 11688, 11698, 11688, 11683, 11693,
                11684, 11745, 11699, 11684, 11680, 11693, 11665, 11694, 11698, 11688, 11701, 11688, 11694, 11695, 11772,
                10439, 10453, 10461, 10488, 10433, 10444, 10478, 10489, 10479, 10489, 10482, 10472, 10489, 10478};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageInvisible() {
        }

        @Override
        public void onPageVisible() {
            // Only the first visibility triggers the initial ad request.
            if (!HomeInterstitialPage.this.initialAdRequested) {
                HomeInterstitialPage.this.initialAdRequested = true;
                if (HomeInterstitialPage.this.viewPager != null) {
                    int currentItem = HomeInterstitialPage.this.viewPager.getCurrentItem();
                    // The adapter maps the pager's item index to the real data position before
                    // anything else uses it.
                    int realPosition = HomeInterstitialPage.this.viewPager.getAdapter().getRealPosition(currentItem);
                    HomeInterstitialPage.this.currentPosition = realPosition;
                    KsLogger.debug(decode(27, 41, 10396), decode(0, 27, 11713) + realPosition);
                    HomeInterstitialPage page = HomeInterstitialPage.this;
                    // The controller takes 1-based positions, hence + 1. If the first page is not
                    // an ad position, the request is a preload (showNow false).
                    page.loadAd(page.currentPosition, HomeInterstitialPage.this.frequencyController.isAdPosition(realPosition + 1));
                }
            }
        }
    };

    /**
     * Sends every page selection to handlePageSelected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            HomeInterstitialPage.this.handlePageSelected(position);
        }
    };

    /**
     * Touch listener that only writes debug logs for touch-down and scroll.
     */
    private SlidePlayTouchViewPager.OnPageTouchListener pageTouchListener = new SlidePlayTouchViewPager.OnPageTouchListener() {
        private short[] encoded = {5068, 5086, 5078, 5107, 5066, 5063, 5093, 5106, 5092, 5106, 5113, 5091, 5106, 5093,
                1851, 1840, 1832, 1841, 1803, 1840, 1834, 1852, 1847, 1808, 1841, 1803, 1840, 1839, 1821, 1840, 1834,
                1841, 1851, 9879, 9861, 9869, 9896, 9873, 9884, 9918, 9897, 9919, 9897, 9890, 9912, 9897, 9918, 9490,
                9495, 9523, 9480, 9490, 9476, 9487, 9512, 9481, 9509, 9480, 9491, 9491, 9480, 9482, 9509, 9480, 9490,
                9481, 9475};

        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onTouchDown() {
            KsLogger.debug(decode(0, 14, 5015), decode(14, 33, 1887));
        }

        @Override
        public void onTouchScroll() {
            KsLogger.debug(decode(33, 47, 9932), decode(47, 67, 9575));
        }
    };

    // Restores a string from the XOR-encoded table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs on each selection. Nothing happens without a pager, an adapter, a template at the real
     * position, or the controller.
     */
    private void handlePageSelected(int position) {
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            SlidePlayPagerAdapter adapter = this.viewPager.getAdapter();
            int realPosition = adapter.getRealPosition(position);
            this.currentPosition = realPosition;
            AdTemplate template = adapter.getTemplate(realPosition);
            if (template != null && this.frequencyController != null) {
                // If an ad page is showing and the new item is an ad template or an ad slot, the
                // open web page is paused first.
                if (this.frequencyController.shouldNotifyAdPage(template)) {
                    if (this.adWebPage != null) {
                        this.adWebPage.pausePage();
                    }
                }
                boolean showNow;
                // Only non-ad content items at a configured slot count here, because
                // isAdPosition(AdTemplate) is false for ad templates.
                if (this.frequencyController.isAdPosition(template)) {
                    // Reaching an ad slot while an ad page is still shown closes that page through
                    // a back press and drops the cache, instead of loading a second ad.
                    if (this.adWebPage != null && this.adWebPage.isPageShown()) {
                        this.adWebPage.handleBackPress();
                        this.cachedAdTemplate = null;
                        return;
                    }
                    showNow = true;
                } else {
                    // Away from ad slots, a request is made only at the preload point and only
                    // when no template is cached yet.
                    if (!this.frequencyController.shouldPreload(template) || this.cachedAdTemplate != null) {
                        return;
                    }
                    showNow = false;
                }
                // showNow false keeps the ad as a preload.
                loadAd(realPosition, showNow);
            }
        }
    }

    /**
     * The position and mode are captured for the async callback. That position is compared with
     * currentPosition later in onStateChanged.
     */
    private void loadAd(final int position, final boolean showNow) {
        // A cached ad is reused for either mode. With showNow true, onAdLoaded then clears the cache.
        if (this.cachedAdTemplate != null) {
            onAdLoaded(this.cachedAdTemplate, position, showNow);
            return;
        }
        SceneImpl sceneImpl = this.callerContext.scene;
        SceneExtraInfo sceneExtraInfo = new SceneExtraInfo(sceneImpl);
        sceneExtraInfo.playedDuration = sceneImpl.getPageScene();
        sceneExtraInfo.stayDuration = 107L;
        // The request is asynchronous, so the user may have scrolled on before onSuccess runs.
        AdTemplateLoader.requestAdTemplate(sceneExtraInfo, new AdTemplateLoader.AdTemplateCallback() {
            private short[] encoded = {8908, 8923, 8911, 8907, 8923, 8909, 8906, 8959, 8922, 8862, 8913, 8912, 8955,
                    8908, 8908, 8913, 8908, 8862, 8910, 8913, 8909, 8919, 8906, 8919, 8913, 8912, 8862, 8835, 8862,
                    4892, 4959, 4947, 4952, 4953, 4865, 8794, 8776, 8768, 8805, 8796, 8785, 8819, 8804, 8818, 8804,
                    8815, 8821, 8804, 8819, 7982, 7993, 7981, 7977, 7993, 7983, 7976, 7965, 7992, 8060, 7987, 7986,
                    7951, 7977, 7999, 7999, 7993, 7983, 7983, 8060, 7980, 7987, 7983, 7989, 7976, 7989, 7987, 7986,
                    8060, 8033, 8060, 9064, 9082, 9074, 9047, 9070, 9059, 9025, 9046, 9024, 9046, 9053, 9031, 9046,
                    9025};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onSuccess(AdTemplate adTemplate) {
                KsLogger.debug(decode(80, 94, 9011), decode(49, 80, 8028) + position);
                // A null template, or one that is not an ad template, is only logged and dropped.
                if (adTemplate != null && AdTemplateUtils.isAdTemplate(adTemplate)) {
                    HomeInterstitialPage.this.onAdLoaded(adTemplate, position, showNow);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are only logged: there is no retry, and cachedAdTemplate stays as it was.
                KsLogger.debug(decode(35, 49, 8705), decode(0, 29, 8894) + position + decode(29, 35, 4924) + code);
            }
        });
    }

    /**
     * Prefers the local splash cache directory when it exists and otherwise uses the configured
     * h5Url. It returns "" when there is no context or no source, and showAdPage then does
     * nothing.
     */
    private String getH5Url() {
        String url = null;
        if (getContext() != null) {
            File file = SdkConfigManager.getSplashCacheDirectory(getContext());
            String tag = decode(0, 14, 4568);
            if (file.exists()) {
                url = Uri.fromFile(file).toString();
                KsLogger.debug(tag, decode(14, 42, 1993) + url);
            } else if (SdkConfigManager.getTemplateConfigE() != null) {
                url = SdkConfigManager.getTemplateConfigE().h5Url;
                KsLogger.debug(tag, decode(42, 89, 7293) + url);
            }
        }
        return url == null ? "" : url;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        this.viewPager.removeOnPageTouchListener(this.pageTouchListener);
        this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        if (this.visibilityMonitor != null) {
            this.visibilityMonitor.removeListener(this.visibilityListener);
        }
        if (this.adWebPage != null) {
            this.adWebPage.release();
            this.adWebPage = null;
        }
        this.cachedAdTemplate = null;
    }

    /**
     * Marks the template as coming from content. A showNow load empties the cache and shows the
     * ad. A preload stores the template, and if no page exists yet it still builds one through
     * showAdPage with showNow false.
     */
    private void onAdLoaded(AdTemplate adTemplate, int position, boolean showNow) {
        adTemplate.mIsFromContent = true;
        if (showNow) {
            this.cachedAdTemplate = null;
        } else {
            this.cachedAdTemplate = adTemplate;
            if (this.adWebPage != null) {
                return;
            }
        }
        showAdPage(adTemplate, position, showNow);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        KsLogger.debug(decode(109, 123, 2773), decode(123, 131, 3249));
        this.viewPager = (SlidePlayViewPager) findViewById(R.id.ksad_slide_play_view_pager);
        this.adContainer = (FrameLayout) findViewById(R.id.ksad_home_interstitial_ad_container);
        this.adWebView = (KsAdWebView) findViewById(R.id.ksad_home_interstitial_ad_web_view);
        this.frequencyController = new ShowFrequencyController();
    }

    /**
     * Any earlier page is released before the new one is bound, so at most one AdWebPage is held
     * at a time.
     */
    private void showAdPage(AdTemplate adTemplate, final int position, final boolean showNow) {
        String url = getH5Url();
        if (!StringUtils.isEmpty(url)) {
            // The download helper is only created for video ads. Otherwise the field is
            // cleared and null is passed on.
            if (AdInfoHelper.isVideoAd(AdTemplateUtils.getFirstAdInfo(adTemplate))) {
                // Nothing happens for an empty URL, and any ad that was loaded is dropped with it.
                this.downloadHelper = new AdDownloadHelper(adTemplate);
            } else {
                this.downloadHelper = null;
            }
            if (this.adWebPage != null) {
                this.adWebPage.release();
                this.adWebPage = null;
            }
            this.adWebPage = new AdWebPage();
            this.adWebPage.bind(this.adContainer, this.adWebView, url, adTemplate, this.downloadHelper, new PageListener() {
                private short[] encoded = {5201, 5200, 5229, 5206, 5201, 5193, 5150, 5198, 5201, 5197, 5207, 5194, 5207,
                        5201, 5200, 5150, 5123, 5150, 8902, 8916, 8924, 8953, 8896, 8909, 8943, 8952, 8942, 8952, 8947,
                        8937, 8952, 8943, 2031, 2030, 1992, 2025, 2020, 2021, 1952, 2017, 2020, 2004, 2021, 2029, 2032,
                        2028, 2017, 2036, 2021, 1952, 1981, 1952, 2352, 2338, 2346, 2319, 2358, 2363, 2329, 2318, 2328,
                        2318, 2309, 2335, 2318, 2329};

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encoded[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onPageDestroy() {
                    KsLogger.debug(decode(52, 66, 2411), decode(32, 52, 1920) + HomeInterstitialPage.this.currentPosition);
                    HomeInterstitialPage.this.frequencyController.setAdShowing(false);
                    if (HomeInterstitialPage.this.adWebPage != null) {
                        HomeInterstitialPage.this.adWebPage.release();
                    }
                    HomeInterstitialPage.this.adWebPage = null;
                }

                @Override
                public void onPageShow() {
                    HomeInterstitialPage.this.frequencyController.setAdShowing(true);
                    HomeInterstitialPage.this.frequencyController.recordShown(HomeInterstitialPage.this.currentPosition);
                    KsLogger.debug(decode(18, 32, 8861), decode(0, 18, 5182) + HomeInterstitialPage.this.currentPosition);
                }
            }, new PageStateListener() {
                @Override
                public void onStateChanged(int state) {
                    // Closes the page only for a direct show (showNow) while the user is still on the
                    // position that requested it.
                    if (state == 1 && position == HomeInterstitialPage.this.currentPosition && showNow) {
                        HomeInterstitialPage.this.closeAdPage();
                    }
                }
            });
            // start() is called only after bind() has attached the container, the web view, the
            // URL and both listeners.
            this.adWebPage.start();
        }
    }

    @Override
    protected void onBind() {
        super.onBind();
        KsLogger.debug(decode(89, 103, 4719), decode(103, 109, 2832));
        if (callerContext.homeCallback != null) {
            this.visibilityMonitor = callerContext.homeCallback.visibilityMonitor;
        }
        if (this.visibilityMonitor != null) {
            this.visibilityMonitor.addListener(this.visibilityListener);
        }
        this.viewPager.addOnPageTouchListener(this.pageTouchListener);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    /**
     * Does nothing unless a page exists and reports itself shown. Closing goes through the page's
     * back-press path.
     */
    public void closeAdPage() {
        if (this.adWebPage != null && this.adWebPage.isPageShown()) {
            this.adWebPage.handleBackPress();
        }
    }
}
