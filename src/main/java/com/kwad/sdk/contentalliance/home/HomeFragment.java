/*
 * Hosts the slide-play content page as an Android fragment that picks one of several feed modes
 * from its arguments and wires a data source, callbacks and a chain of presenters to a swipeable
 * view pager. The newInstance factories build the argument bundle, and onCreateView inflates and
 * caches the views. onViewCreated then calls parseArguments, createDelegate and createPresenter in
 * that order, because each later step reads fields the earlier one sets. Listener objects pass
 * between instances through static weak references that the constructor reads. Bundle keys, page
 * tags and log texts are rebuilt at run time by decode from one shared short table, and lifecycle
 * callbacks forward visibility changes to a VisibilityMonitor.
 */
package com.kwad.sdk.contentalliance.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksad.download.utils.NetworkStateChecker;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.base.BaseFragment;
import com.kwad.sdk.contentalliance.detail.subshow.SubShowCache;
import com.kwad.sdk.contentalliance.home.banner.EntryPresenter;
import com.kwad.sdk.contentalliance.home.banner.FeedSlidePresenter;
import com.kwad.sdk.contentalliance.home.banner.HomeBannerPresenter;
import com.kwad.sdk.contentalliance.home.banner.HomeCommonPresenter;
import com.kwad.sdk.contentalliance.home.banner.HomeExtraPresenter;
import com.kwad.sdk.contentalliance.home.banner.HomeLifecyclePresenter;
import com.kwad.sdk.contentalliance.home.banner.HomePagePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.presenter.SlidePlayPresenter;
import com.kwad.sdk.contentalliance.home.banner.HotRefreshPresenter;
import com.kwad.sdk.contentalliance.home.banner.LiveSlidePresenter;
import com.kwad.sdk.contentalliance.home.banner.NetworkPresenter;
import com.kwad.sdk.contentalliance.home.banner.ProfileSlidePresenter;
import com.kwad.sdk.contentalliance.home.banner.RelatedPresenter;
import com.kwad.sdk.contentalliance.home.banner.ScreenAdaptPresenter;
import com.kwad.sdk.contentalliance.home.banner.SwipePresenter;
import com.kwad.sdk.contentalliance.home.interstitial.HomeInterstitialPage;
import com.kwad.sdk.contentalliance.home.interstitial.ShowFrequencyController;
import com.kwad.sdk.contentalliance.home.loader.AdFeedLoader;
import com.kwad.sdk.contentalliance.home.loader.DataHandler;
import com.kwad.sdk.contentalliance.home.loader.DataSourceHolder;
import com.kwad.sdk.contentalliance.home.loader.HomeDataManager;
import com.kwad.sdk.contentalliance.home.loader.LiveFeedLoader;
import com.kwad.sdk.contentalliance.home.loader.RelatedFeedLoader;
import com.kwad.sdk.contentalliance.home.loader.SceneTemplateLoader;
import com.kwad.sdk.contentalliance.home.swipe.SlideController;
import com.kwad.sdk.contentalliance.home.swipe.SwipeLayout;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.sdk.contentalliance.refreshview.KsAdHotRefreshView;
import com.kwad.sdk.contentalliance.schema.ContentUrlUtils;
import com.kwad.sdk.contentalliance.schema.SchemaData;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.contentalliance.trends.TrendFeedLoader;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendPanelPresenter;
import com.kwad.sdk.contentalliance.trends.presenter.titlebar.TrendTabPresenter;
import com.kwad.sdk.contentalliance.trends.titlebar.TrendTitlePresenter;
import com.kwad.sdk.contentalliance.trends.view.TrendPanelListener;
import com.kwad.sdk.contentalliance.tube.TubeEpisodeListPresenter;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.contentalliance.tube.presenter.TubeDetailPresenter;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.core.scene.SceneCache;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.core.video.player.manager.VideoPlayerManager;
import com.kwad.sdk.core.visibility.VisibilityMonitor;
import com.kwad.sdk.entry.EntryRecordHolder;
import com.kwad.sdk.entry.model.EntryRecord;
import com.kwad.sdk.feed.detail.FeedSlideParam;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.slide.LiveSlidHomeParam;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance serves one mode, chosen from its arguments: profile, live, tube, related, feed,
 * trends or the default list. The mode decides the scene's URLPackage, the data loader behind the
 * DataSourceHolder, the start position and which presenters join the chain.
 */
public class HomeFragment extends BaseFragment {

    // 编码后的字符串数据，由 decode() 按 key 异或还原
    private static short[] encodedChars = {6031, 6036, 6033, 6036, 6037, 6029, 6036, 7340, 7330, 7358, 7320, 7302, 7331, 7316,
            7332, 7330, 7337, 7330, 1020, 1010, 1006, 1000, 1019, 1022, 993, 1010, 1000, 996, 1019, 1022, 1011, 1010,
            1000, 1023, 1016, 1018, 1010, 1000, 999, 1014, 997, 1014, 1018, 392, 390, 410, 412, 403, 401, 396, 389, 394,
            399, 390, 412, 405, 394, 391, 390, 396, 412, 391, 390, 407, 386, 394, 399, 412, 403, 386, 401, 386, 398,
            1696, 1710, 1714, 1716, 1727, 1726, 1705, 1710, 1716, 1710, 1723, 1698, 1720, 1700, 1711, 1710, 1716, 1711,
            1710, 1727, 1706, 1698, 1703, 1716, 1723, 1706, 1721, 1706, 1702, 2504, 2502, 2522, 2524, 2513, 2502, 2511,
            2498, 2519, 2502, 2503, 2524, 2517, 2506, 2503, 2502, 2508, 2524, 2503, 2502, 2519, 2498, 2506, 2511, 2524,
            2515, 2498, 2513, 2498, 2510, 8529, 8543, 8515, 8517, 8540, 8543, 8543, 8542, 8517, 8521, 8534, 8531, 8542,
            8543, 8517, 8522, 8539, 8520, 8539, 8535, 3992, 3990, 3978, 4012, 4018, 3991, 4000, 3984, 3990, 3997, 3990,
            1265, 1279, 1251, 1253, 1258, 1231, 1225, 1234, 1270, 1267, 1268, 1265, 959, 945, 941, 939, 935, 956, 949,
            934, 945, 939, 930, 957, 944, 945, 955, 939, 957, 954, 946, 955, 3819, 3813, 3833, 3839, 3828, 3826, 3813,
            3822, 3812, 3839, 3820, 3817, 3827, 3828, 3839, 3812, 3809, 3828, 3809, 5498, 5492, 5480, 5486, 5490, 5476,
            5475, 5475, 5492, 5503, 5477, 5486, 5477, 5475, 5492, 5503, 5493, 5229, 5219, 5247, 5241, 5231, 5224, 5237,
            5219, 5236, 5234, 5223, 5218, 5241, 5219, 5224, 5223, 5220, 5226, 5219, 9663, 9643, 9642, 9654, 9649, 9644,
            9623, 9658, 5836, 5837, 5850, 5853, 5873, 5852, 3661, 3654, 3676, 3674, 3665, 6351, 6346, 6348, 6359, 2727,
            2735, 2745, 2745, 2731, 2733, 2735, 2709, 2745, 2722, 2731, 2744, 2735, 1306, 1341, 1343, 1335, 1300, 1312,
            1331, 1333, 1343, 1335, 1340, 1318, 9629, 9627, 9616, 9661, 9606, 9659, 9612, 9615, 9627, 9612, 9626, 9601,
            9673, 9600, 9626, 9673, 9604, 9659, 9612, 9615, 9627, 9612, 9626, 9601, 9637, 9608, 9616, 9606, 9628, 9629,
            9673, 9600, 9626, 9659, 9612, 9615, 9627, 9612, 9626, 9601, 9663, 9600, 9612, 9630, 9658, 9601, 9606, 9630,
            9600, 9607, 9614, 6736, 6742, 6749, 6768, 6731, 6774, 6721, 6722, 6742, 6721, 6743, 6732, 6660, 6733, 6743,
            6660, 6720, 6733, 6743, 6725, 6726, 6728, 6721, 6663, 6672, 6675, 6663, 6672, 6662, 6685, 6711, 6668, 6694,
            6678, 6685, 6672, 6680, 6676, 6741, 6662, 6678, 6685, 6672, 6680, 6676, 6728, 8224, 8199, 8197, 8205, 8238,
            8218, 8201, 8207, 8197, 8205, 8198, 8220, 3719, 3714, 3716, 3743, 4341, 4349, 4331, 4331, 4345, 4351, 4349,
            4295, 4331, 4336, 4345, 4330, 4349, 518, 515, 517, 542, 8868, 8879, 8885, 8883, 8888, -9456, -9417, -9419,
            -9411, -9442, -9430, -9415, -9409, -9419, -9411, -9418, -9428, -3259, -3260, -3223, -3240, -3249, -3253,
            -3234, -3249, -3204, -3261, -3249, -3235, -22288, -22313, -22315, -22307, -22274, -22326, -22311, -22305,
            -22315, -22307, -22314, -22324, -21081, -21082, -21108, -21075, -21061, -21060, -21062, -21081, -21071,
            19827, 19796, 19798, 19806, 19837, 19785, 19802, 19804, 19798, 19806, 19797, 19791, 23039, 23038, 22996,
            23029, 23011, 23012, 23010, 23039, 23017, 22982, 23033, 23029, 23015, 26383, 26382, 26408, 26377, 26372,
            26372, 26373, 26382, 26403, 26376, 26369, 26382, 26375, 26373, 26372, 26432, 26376, 26377, 26372, 26372,
            26373, 26382, 26458, 26432, 26424, 26399, 26397, 26389, 26422, 26370, 26385, 26391, 26397, 26389, 26398,
            26372, -58, -31, -29, -21, -56, -4, -17, -23, -29, -21, -32, -6, -3293, -3294, -3300, -3283, -3271, -3265,
            -3287, -16762, -16735, -16733, -16725, -16760, -16708, -16721, -16727, -16733, -16725, -16736, -16710,
            -29963, -29964, -30008, -29953, -29975, -29969, -29961, -29953, 5800, 5775, 5773, 5765, 5798, 5778, 5761,
            5767, 5773, 5765, 5774, 5780, 546, 555, 548, 558, 550, 559, 514, 549, 551, 559, 538, 555, 568, 555, 551,
            618, 556, 555, 547, 550, 9596, 9578, 9595, 9562, 9596, 9578, 9597, 9561, 9574, 9596, 9574, 9581, 9571, 9578,
            9543, 9574, 9569, 9595, 9519, 9574, 9596, 9561, 9574, 9596, 9574, 9581, 9571, 9578, 9563, 9568, 9562, 9596,
            9578, 9597, 9525, 9519, 12232, 12271, 12269, 12261, 12230, 12274, 12257, 12263, 12269, 12261, 12270, 12276};

    /** The key the related mode's param comes under, as the related feed's launcher hands it on. */
    public static final String KEY_RELATED_PARAM = decode(102, 132, 2435);

    /**
     * Keeps only the latest listener given to registerShareListener, and only weakly, so it does
     * not keep the listener alive; the constructor copies it into shareListener if it has not been
     * collected.
     */
    private static WeakReference<KsContentPage.KsShareListener> shareListenerRef;
    /**
     * Instance copy handed to HomeCallback in createDelegate; set by the constructor or
     * setShareListener and pushed back into the static reference by reloadWithId.
     */
    public KsContentPage.KsShareListener shareListener;

    /**
     * Weak slot for the latest page listener, read by the constructor the same way as the share
     * listener.
     */
    private static WeakReference<KsContentPage.PageListener> pageListenerRef;
    /**
     * Handed to HomeCallback in createDelegate; changes after that point do not reach the
     * callback.
     */
    public KsContentPage.PageListener pageListener;

    /**
     * Weak slot for the latest video listener, read by the constructor the same way as the share
     * listener.
     */
    private static WeakReference<KsContentPage.VideoListener> videoListenerRef;
    /**
     * Handed to HomeCallback in createDelegate; changes after that point do not reach the
     * callback.
     */
    public KsContentPage.VideoListener videoListener;

    /**
     * Inflated only while null, so it survives view recreation and a second onCreateView returns
     * the same tree; createDelegate and presenter.create both use it.
     */
    private View rootView;
    /**
     * Gets the SlideController in createDelegate and is detached from it and reset in
     * onDestroyView.
     */
    private SwipeLayout swipeLayout;

    /**
     * Its getSourceType() gates onLoadMore and reloadWithId, which act only on type 0, and
     * onBackPressed, which acts only on a non-zero type.
     */
    private SlidePlayViewPager viewPager;
    /**
     * onLoadMore starts no load while this view is refreshing, and reloadWithId stops a running
     * refresh before it reloads.
     */
    private KsAdHotRefreshView refreshView;
    /**
     * Built by createPresenter in onViewCreated and destroyed in onDestroyView.
     */
    private Presenter presenter;
    /**
     * The HomeDelegate bound to the presenter chain; released in onDestroyView.
     */
    private HomeDelegate contentDelegate;
    /**
     * Null until createDelegate runs, so lifecycle and visibility callbacks that arrive earlier
     * are skipped.
     */
    private VisibilityMonitor visibilityMonitor;
    /**
     * Has swiping turned on from supportSwipe in createDelegate; onBackPressed closes it when it
     * is opened.
     */
    private SlideController touchDetector;

    /**
     * Wraps the KsScene from the arguments; parseArguments gives it a URLPackage whose page number
     * follows the chosen mode.
     */
    private SceneImpl scene;
    /**
     * Read from the arguments and replaced by reloadWithId; in the default mode it becomes the
     * loader's page URL.
     */
    private String pageId;

    /**
     * Read from the arguments; in the default mode a non-empty value picks the scene's tag and
     * becomes the loader's page tag.
     */
    private String sourceTag;
    /**
     * Starts at a decoded default and may be replaced by parseArguments or reloadWithId;
     * createPresenter compares it with two decoded tags to choose the default mode's presenters.
     */
    private String pageTag = decode(0, 7, 6138);
    /** The keys the trends mode's list of trends and picked trend come under, as the trends page's host hands them on. */
    public static final String KEY_TRENDS = decode(195, 214, 3744);
    /**
     * The value under this key is JSON text that createDelegate parses into the selected
     * TrendInfo.
     */
    public static final String KEY_TRENDS_INFO = decode(214, 231, 5425);
    /**
     * A non-empty value selects the trends mode; it also feeds TrendFeedLoader and
     * TrendInfo.asList.
     */
    private String trendsKey;
    /**
     * Parsed in createDelegate; empty text or a parse failure leaves the selected trend null.
     */
    private String trendsInfoJson;
    /**
     * Each of these params is set only when the bundle holds an object of the matching type under
     * its key, and otherwise stays null.
     */
    private ProfileVideoDetailParam profileParam;
    private LiveSlidHomeParam liveParam;
    private TubeEpisodeDetailParam tubeParam;
    private RelatedVideoDetailParam relatedParam;
    private FeedSlideParam feedParam;
    /**
     * Has to be set before onViewCreated to reach the data source, because createDelegate applies
     * it once and only when it is non-null.
     */
    private DataHandler dataHandler;

    /**
     * Collects the items from setSubShowItems and is shared with the delegate, so items added
     * later land in the same cache.
     */
    private SubShowCache subItemHolder = new SubShowCache();
    /**
     * The same DataSourceHolder as the delegate's dataManager; null before onViewCreated, so
     * onLoadMore and reloadWithId do nothing until then.
     */
    private HomeDataManager homeController;

    /**
     * These flags are set by parseArguments and copied into the delegate and callback when
     * createDelegate runs; later writes change only these fields.
     */
    private boolean supportSwipe = false;
    private boolean needAutoPlay = false;
    private boolean enableLandscape = false;

    private boolean enableFooter = false;

    /**
     * Builds a string of end - start chars, each being the table entry at start + index XORed with
     * key and cut to its low 16 bits as a char. The short is sign-extended to an int before the
     * XOR, so negative entries and keys work the same way. For example, decode(0, 7, k) reads
     * entries 0 to 6 and yields seven chars. A range outside the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Android re-creates fragments through this public no-argument constructor, so reading the
     * static weak references here lets every instance, re-created ones included, get the listeners
     * back while they are still reachable.
     */
    public HomeFragment() {
        if (videoListenerRef != null && videoListenerRef.get() != null) {
            setVideoListener(videoListenerRef.get());
        }
        if (pageListenerRef != null && pageListenerRef.get() != null) {
            setPageListener(pageListenerRef.get());
        }
        if (shareListenerRef != null && shareListenerRef.get() != null) {
            setShareListener(shareListenerRef.get());
        }
    }

    /**
     * Puts the scene as a Serializable into a fresh argument bundle; the overloads add their mode
     * param to this same bundle.
     */
    public static HomeFragment newInstance(KsScene scene) {
        HomeFragment contentListFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(decode(7, 18, 7367), scene);
        contentListFragment.setArguments(bundle);
        return contentListFragment;
    }

    /** The drama mode: the feed of a tube's episodes, opening at the one the param selects. */
    public static HomeFragment newInstance(KsScene scene, TubeEpisodeDetailParam tubeParam) {
        // Uses the same decode range as restoreTubeParam, so the param lands under the key that
        // method reads.
        HomeFragment fragment = newInstance(scene);
        fragment.getArguments().putSerializable(decode(73, 102, 1771), tubeParam);
        return fragment;
    }

    /**
     * The instanceof test also rejects null, so a missing key or a value of another type leaves
     * liveParam unchanged.
     */
    private void restoreLiveParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decode(18, 43, 951));
        if (serializable instanceof LiveSlidHomeParam) {
            liveParam = (LiveSlidHomeParam) serializable;
        }
    }

    /**
     * Replaces any earlier reference; the caller must hold the listener strongly for it to reach
     * instances built later.
     */
    public static void registerShareListener(KsContentPage.KsShareListener shareListener) {
        shareListenerRef = new WeakReference<>(shareListener);
    }

    public static void registerPageListener(KsContentPage.PageListener pageListener) {
        pageListenerRef = new WeakReference<>(pageListener);
    }

    public static void registerVideoListener(KsContentPage.VideoListener videoListener) {
        videoListenerRef = new WeakReference<>(videoListener);
    }

    /**
     * Reads the profile param the same way, through an instanceof test that ignores null and
     * values of another type.
     */
    private void restoreProfileParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decode(43, 73, 451));
        if (serializable instanceof ProfileVideoDetailParam) {
            profileParam = (ProfileVideoDetailParam) serializable;
        }
    }

    /**
     * Shares its key with the tube overload of newInstance.
     */
    private void restoreTubeParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decode(73, 102, 1771));
        if (serializable instanceof TubeEpisodeDetailParam) {
            tubeParam = (TubeEpisodeDetailParam) serializable;
        }
    }

    /**
     * Reads under the public KEY_RELATED_PARAM, which other code can use to fill the bundle.
     */
    private void restoreRelatedParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(KEY_RELATED_PARAM);
        if (serializable instanceof RelatedVideoDetailParam) {
            relatedParam = (RelatedVideoDetailParam) serializable;
        }
    }

    /**
     * A non-null result selects the feed mode, unless an earlier mode check in parseArguments
     * matches first.
     */
    private void restoreFeedParam(Bundle bundle) {
        Serializable serializable = bundle.getSerializable(decode(132, 152, 8474));
        if (serializable instanceof FeedSlideParam) {
            feedParam = (FeedSlideParam) serializable;
        }
    }

    /**
     * Returns false only when there is no bundle or no KsScene in it; any other bundle gives true.
     * The mode checks run in a fixed order and the first match wins. For example, a non-empty
     * trends key together with a profileParam takes the trends branch, with page number 2 and no
     * author id. enableFooter can stay true only on the default mode's entry-record and source-tag
     * paths, which return early; every other path reaches the reset at the end.
     */
    private boolean parseArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        // Without a KsScene no SceneImpl can be built, so parsing fails here and onViewCreated
        // finishes the activity.
        Serializable serializable = bundle.getSerializable(decode(152, 163, 4083));
        if (!(serializable instanceof KsScene)) {
            return false;
        }

        sourceTag = bundle.getString(decode(163, 175, 1210));
        pageId = bundle.getString(decode(175, 195, 1012));
        trendsKey = bundle.getString(KEY_TRENDS);
        trendsInfoJson = bundle.getString(KEY_TRENDS_INFO);
        // getBoolean gives false when the key is absent, so the loader's request flag defaults to
        // off.
        needAutoPlay = bundle.getBoolean(decode(231, 250, 5158));

        KsScene sceneLocal = (KsScene) serializable;
        scene = new SceneImpl(sceneLocal);

        // These restores must run before the mode checks below, which test the fields they set.
        restoreProfileParam(bundle);
        restoreLiveParam(bundle);
        restoreTubeParam(bundle);
        restoreRelatedParam(bundle);
        restoreFeedParam(bundle);

        // Each branch gives the scene a URLPackage keyed by this instance's hashCode plus a page
        // number. createPresenter branches on the scene's page scene using the same numbers 2, 4,
        // 5, 9, 10 and 12, and sends any other number to its last branch.
        if (!TextUtils.isEmpty(trendsKey)) {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 2);
            scene.setUrlPackage(urlPackage);
            supportSwipe = false;
            enableLandscape = false;
        } else if (profileParam != null) {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 4);
            // Only the profile and tube modes add a URL param, carrying the author id or the tube
            // id.
            urlPackage.putParams(decode(250, 258, 9694), profileParam.mAuthorId);
            scene.setUrlPackage(urlPackage);
            supportSwipe = false;
            enableLandscape = false;
        } else if (liveParam != null) {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 9);
            scene.setUrlPackage(urlPackage);
            supportSwipe = false;
            enableLandscape = false;
        } else if (tubeParam != null) {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 5);
            urlPackage.putParams(decode(258, 264, 5816), tubeParam.mTubeId);
            scene.setUrlPackage(urlPackage);
            supportSwipe = false;
            enableLandscape = false;
        } else if (relatedParam != null) {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 10);
            scene.setUrlPackage(urlPackage);
            supportSwipe = false;
            enableLandscape = false;
        } else if (feedParam != null) {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 12);
            scene.setUrlPackage(urlPackage);
            // The feed mode follows config for swipe and landscape, but it falls through to the
            // footer reset below.
            supportSwipe = SdkConfigManager.isVideoPreloadEnabled();
            enableLandscape = SdkConfigManager.isLandscapeSupported() || SdkConfigManager.isTemplateRenderOnly();
        } else {
            URLPackage urlPackage = new URLPackage(String.valueOf(this.hashCode()), 1);
            scene.setUrlPackage(urlPackage);
            enableLandscape = SdkConfigManager.isLandscapeSupported() || SdkConfigManager.isTemplateRenderOnly();

            // An entry record takes priority over the source tag and the page id when the default
            // mode picks its tag.
            EntryRecord entryRecord = EntryRecordHolder.getRecord();
            if (entryRecord != null) {
                pageTag = decode(264, 269, 3624);
                // Registers the scene under both the tag and the record's entry key.
                SceneCache.getInstance().registerEntryScene(pageTag, entryRecord.entryInfo.entryKey, scene);

                supportSwipe = SdkConfigManager.isVideoPreloadEnabled();
                enableFooter = SdkConfigManager.isFeedPreloadEnabled();
                // Returning here keeps the config-driven footer flag, unlike the paths that fall
                // through.
                return true;
            } else {
                if (!StringUtils.isEmpty(sourceTag)) {
                    pageTag = decode(269, 273, 6335);
                    SceneCache.getInstance().registerScene(pageTag, scene);

                    supportSwipe = SdkConfigManager.isVideoPreloadEnabled();
                    enableFooter = SdkConfigManager.isFeedPreloadEnabled();
                    return true;
                } else if (!StringUtils.isEmpty(pageId)) {
                    // With only a page id, swipe follows config, but the footer is still switched
                    // off by the reset after the branches.
                    pageTag = decode(273, 286, 2762);
                    SceneCache.getInstance().registerScene(pageTag, scene);

                    supportSwipe = SdkConfigManager.isVideoPreloadEnabled();
                } else {
                    // With no entry record, source tag or page id, swiping stays off and the
                    // footer is reset below.
                    supportSwipe = false;
                }
            }
        }

        // Reached by every mode except the two early returns above.
        enableFooter = false;
        return true;
    }

    /**
     * Loads more only when the data source exists, the pager's source type is 0 and the playable
     * config is on. No load starts while the refresh view is refreshing; both skipped cases only
     * log.
     */
    public void onLoadMore() {
        if (homeController != null && viewPager != null && viewPager.getSourceType() == 0) {
            // 尝试 pre view 加载更多
            if (SdkConfigManager.isPlayableEnabled()) {
                if (!refreshView.isRefreshing()) {
                    homeController.loadMore();
                } else {
                    KsLogger.debug(decode(286, 298, 1362), decode(298, 349, 9705));
                }
            } else {
                KsLogger.info(decode(286, 298, 1362), decode(349, 372, 6692));
            }
        }
    }

    /**
     * Only takes effect when called before onViewCreated builds the delegate.
     */
    public void setDataHandler(DataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    /**
     * Does nothing unless the data source exists and the pager's source type is 0; a running
     * refresh is then stopped even if enterScene turns out empty. pageId is replaced before the
     * schema is classified, but only a primary or secondary entry reaches the reload. Changes to
     * the flags here are not pushed to the existing delegate, SlideController or presenter chain.
     */
    public void reloadWithId(String enterScene) {
        if (homeController == null || viewPager == null
                || viewPager.getSourceType() != 0) {
            return;
        }
        if (refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }

        if (StringUtils.isEmpty(enterScene)) {
            return;
        }

        pageId = enterScene;
        // The prefixed id is built only for the debug log; the schema is parsed from the bare
        // enterScene.
        String realPageId = decode(372, 395, 6773) + enterScene;
        KsLogger.debug(decode(395, 407, 8296), realPageId);
        SchemaData contentUrl = new SchemaData(enterScene);
        if (ContentUrlUtils.isPrimaryEntry(contentUrl)) {
            pageTag = decode(407, 411, 3831);

            // A primary entry follows the feed-preload config for the footer, while a secondary
            // entry turns it off.
            enableFooter = SdkConfigManager.isFeedPreloadEnabled();
        } else if (ContentUrlUtils.isSecondaryEntry(contentUrl)) {
            pageTag = decode(411, 424, 4248);

            enableFooter = false;
        } else {
            return;
        }
        // Publishes this instance's listeners to the static slots, so a HomeFragment constructed
        // afterwards picks them up in its constructor.
        registerVideoListener(videoListener);
        registerPageListener(pageListener);
        registerShareListener(shareListener);
        // The scene cache is updated under the new tag before the data source reloads the schema.
        SceneCache.getInstance().updateScene(pageTag, scene);
        supportSwipe = SdkConfigManager.isVideoPreloadEnabled();
        homeController.reload(contentUrl);
    }

    /**
     * Appends the items to the shared cache rather than replacing it.
     */
    public void setSubShowItems(List<KsContentPage.SubShowItem> items) {
        subItemHolder.addItems(items);
    }

    /**
     * The listener setters only change the field; after createDelegate has run, the HomeCallback
     * keeps the listener it was given.
     */
    public void setShareListener(KsContentPage.KsShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setPageListener(KsContentPage.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setVideoListener(KsContentPage.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 处理back事件，已处理时返回 true
     */
    public boolean onBackPressed() {
        // Must be called after onCreateView has set viewPager. The back press is consumed only for
        // a non-zero source type while the slide controller is opened; it closes the controller
        // and returns true.
        if (viewPager.getSourceType() != 0
                && touchDetector != null && touchDetector.isOpened()) {
            touchDetector.close();
            return true;
        }
        return false;
    }

    public SlidePlayViewPager getViewPager() {
        return viewPager;
    }

    public SceneImpl getScene() {
        return scene;
    }

    /**
     * Needs parseArguments and onCreateView to have run first, because it reads the mode params
     * and rootView, swipeLayout, viewPager and refreshView. The mode order here is profile, live,
     * trends, tube, related, feed, then default. Besides the delegate, it sets homeController and
     * touchDetector, starts the visibility monitor and builds the HomeCallback that presenters
     * reach through the delegate.
     */
    protected HomeDelegate createDelegate() {
        HomeDelegate delegate = new HomeDelegate();

        delegate.fragment = this;
        delegate.viewPager = viewPager;
        delegate.refreshView = refreshView;
        delegate.subShowCache = subItemHolder;
        delegate.scene = scene;
        delegate.supportSwipe = supportSwipe;
        delegate.enableFooter = enableFooter;

        if (profileParam != null) {
            // 用户详情页
            delegate.dataManager = new DataSourceHolder(new AdFeedLoader(scene, profileParam));
            delegate.isHomeList = false;
            delegate.selectedPosition = profileParam.mSelectedPosition;
        } else if (liveParam != null) {
            // 直播
            delegate.dataManager = new DataSourceHolder(new LiveFeedLoader(scene, liveParam.mIsFromLiveSquare));
            delegate.isHomeList = false;
            delegate.selectedPosition = liveParam.mSelectedPosition;
        } else if (!TextUtils.isEmpty(trendsKey)) {
            TrendInfo trendsInfo = null;
            try {
                if (!TextUtils.isEmpty(trendsInfoJson)) {
                    trendsInfo = new TrendInfo();
                    trendsInfo.parseJson(new JSONObject(trendsInfoJson));
                }
            } catch (Exception e) {
                KsLogger.handleException(e);
                trendsInfo = null;
            }

            // 动态Trends
            TrendFeedLoader dataFlowManager = new TrendFeedLoader(scene);
            dataFlowManager.setTrendsKey(trendsKey);
            dataFlowManager.setTrendInfo(trendsInfo);
            delegate.dataManager = new DataSourceHolder(dataFlowManager);
            delegate.isHomeList = false;
            // The trends mode always opens at position 0; the other modes take the position from
            // their param or the entry record.
            delegate.selectedPosition = 0;
            delegate.trendList = TrendInfo.asList(trendsKey);
            delegate.selectedTrend = trendsInfo;
        } else if (tubeParam != null) {
            // 剧集
            delegate.dataManager = new DataSourceHolder(new TubeEpisodeListPresenter(scene, tubeParam));
            delegate.isHomeList = false;
            delegate.selectedPosition = tubeParam.mSelectedPosition;
        } else if (relatedParam != null) {
            // 相关视频
            delegate.dataManager = new DataSourceHolder(new RelatedFeedLoader(scene, relatedParam));
            delegate.isHomeList = false;
            delegate.selectedPosition = relatedParam.mSelectedPosition;
        } else if (feedParam != null) {
            delegate.dataManager = new DataSourceHolder(new SceneTemplateLoader(scene));
            delegate.isHomeList = true;
            delegate.selectedPosition = feedParam.mSelectedPosition;
        } else {
            // 默认列表
            SceneTemplateLoader slideFeedLoader = new SceneTemplateLoader(scene);
            slideFeedLoader.setPageTag(sourceTag);
            slideFeedLoader.setPageUrl(pageId);
            slideFeedLoader.setRequestFlag(needAutoPlay);
            delegate.dataManager = new DataSourceHolder(slideFeedLoader);
            delegate.isHomeList = true;

            // The default list opens at the entry record's position when one exists, and at 0
            // otherwise.
            EntryRecord entryRecord = EntryRecordHolder.getRecord();
            if (entryRecord == null) {
                delegate.selectedPosition = 0;
            } else {
                delegate.selectedPosition = entryRecord.selectedPosition;
            }
        }

        // onLoadMore and reloadWithId drive this same holder later.
        homeController = delegate.dataManager;

        touchDetector = new SlideController(rootView.getContext());
        touchDetector.setSwipeEnabled(supportSwipe);

        swipeLayout.setTouchDetector(touchDetector);

        // Polling starts here, before the presenter chain is bound in onViewCreated.
        visibilityMonitor = new VisibilityMonitor(this, rootView, 70);
        visibilityMonitor.startPolling();
        HomeCallback callback = new HomeCallback();
        callback.visibilityMonitor = visibilityMonitor;
        callback.pageListener = pageListener;
        callback.videoListener = videoListener;
        callback.shareListener = shareListener;
        callback.liveParam = liveParam;
        callback.slideController = touchDetector;
        callback.dataManager = delegate.dataManager;
        callback.supportSwipe = supportSwipe;
        callback.enableLandscape = enableLandscape;
        callback.scene = scene;
        delegate.homeCallback = callback;

        // Relays each panel event to whatever listeners callback.trendPanelListeners holds when
        // the event fires, so listeners that presenters add to the callback later still receive
        // it.
        delegate.trendPanelListeners.add(new TrendPanelListener() {
            @Override
            public void onPanelShown() {
                for (TrendPanelListener _trendPanelCallback : callback.trendPanelListeners) {
                    _trendPanelCallback.onPanelShown();
                }
            }

            @Override
            public void onTrendSelected(View panel, TrendInfo trendInfo, int animType) {
                for (TrendPanelListener _trendPanelCallback : callback.trendPanelListeners) {
                    _trendPanelCallback.onTrendSelected(panel, trendInfo, animType);
                }
            }

            @Override
            public void onPanelHidden() {
                for (TrendPanelListener _trendPanelCallback : callback.trendPanelListeners) {
                    _trendPanelCallback.onPanelHidden();
                }
            }
        });
        // The data handler is attached only now, so setDataHandler calls made after this point do
        // not reach the data source.
        if (dataHandler != null) {
            delegate.dataManager.setDataHandler(dataHandler);
        }
        return delegate;
    }

    /**
     * Presenters join the chain in the order added. SlidePlayPresenter, HotRefreshPresenter and
     * HomeLifecyclePresenter join in every mode, and HomeCommonPresenter joins in every mode
     * except live when the live param is not from the live square. In the default branch,
     * SwipePresenter joins only when pageTag matches one of the two tags and enableFooter is true.
     */
    protected Presenter createPresenter() {
        Presenter presenter = new Presenter();

        if (2 == scene.getPageScene()) {
            // Trends
            presenter.addPresenter(new TrendTitlePresenter());
            presenter.addPresenter(new TrendPanelPresenter());
            presenter.addPresenter(new TrendTabPresenter());
            presenter.addPresenter(new HomeCommonPresenter());
        } else if (4 == scene.getPageScene()) {
            // 用户详情页
            presenter.addPresenter(new ProfileSlidePresenter());
            presenter.addPresenter(new HomeCommonPresenter());
        } else if (5 == scene.getPageScene()) {
            // 剧集
            presenter.addPresenter(new TubeDetailPresenter());
            presenter.addPresenter(new HomeCommonPresenter());
        } else if (9 == scene.getPageScene()) {
            // 直播
            presenter.addPresenter(new LiveSlidePresenter());
            // Reads liveParam, which is set whenever parseArguments chose the live mode.
            if (liveParam.mIsFromLiveSquare) {
                presenter.addPresenter(new HomeCommonPresenter());
            }
        } else if (10 == scene.getPageScene()) {
            // 相关视频
            presenter.addPresenter(new RelatedPresenter());
            presenter.addPresenter(new HomeCommonPresenter());
        } else if (12 == scene.getPageScene()) {
            // feed
            presenter.addPresenter(new FeedSlidePresenter());
            presenter.addPresenter(new HomeCommonPresenter());
            if (SdkConfigManager.isHomeExtraEnabled()) {
                presenter.addPresenter(new HomeExtraPresenter());
            }
        } else {
            // pageTag comes from parseArguments or a later reloadWithId, so this branch reflects
            // the tag at the moment onViewCreated runs.
            if (decode(424, 428, 630).equals(pageTag)) {
                if (enableFooter) {
                    presenter.addPresenter(new SwipePresenter());
                }
            } else if (decode(428, 433, 8897).equals(pageTag)) {
                presenter.addPresenter(new EntryPresenter());
                if (enableFooter) {
                    presenter.addPresenter(new SwipePresenter());
                }
            }

            presenter.addPresenter(new HomeCommonPresenter());

            if (SdkConfigManager.isHomeExtraEnabled()) {
                presenter.addPresenter(new HomeExtraPresenter());
            }

            // The interstitial page joins only the default mode, and only when its frequency
            // controller reports a configuration.
            if (ShowFrequencyController.isConfigured()) {
                presenter.addPresenter(new HomeInterstitialPage());
            }
        }

        // Checked for every mode, but only the default mode's early-return paths in parseArguments
        // leave enableFooter true.
        if (enableFooter) {
            presenter.addPresenter(new HomePagePresenter());
        }
        presenter.addPresenter(new SlidePlayPresenter());
        presenter.addPresenter(new HotRefreshPresenter());

        // The screen adapter needs the config flag plus either the full mode match or the limited
        // mode match with swiping enabled.
        if (SdkConfigManager.isConfigTZero() && (ViewUtils.matchesFullMode(getContext()) || (ViewUtils.matchesLimitedMode(getContext()) && supportSwipe))) {
            presenter.addPresenter(new ScreenAdaptPresenter());
        }

        if (SdkConfigManager.isNativeFeedEnabled()) {
            // Connectivity is checked once while the chain is built, so a network that comes up
            // later does not add this presenter.
            if (NetworkStateChecker.isNetworkConnected(getContext())) {
                presenter.addPresenter(new NetworkPresenter());
            }
        }
        presenter.addPresenter(new HomeLifecyclePresenter());
        if (SdkConfigManager.isConfigEnabledO()) {
            presenter.addPresenter(new HomeBannerPresenter());
        }

        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KsLogger.info(decode(433, 445, -9384), decode(445, 457, -3286));

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ksad_content_alliance_home_fragment, container, false);

            swipeLayout = (SwipeLayout) rootView.findViewById(R.id.ksad_swipe);
            viewPager = (SlidePlayViewPager) rootView.findViewById(R.id.ksad_slide_play_view_pager);
            refreshView = (KsAdHotRefreshView) rootView.findViewById(R.id.ksad_refresh_layout);

            // Under a translucent status bar, the refresh view's top margin is set to the offset
            // from ViewUtils so that it sits below the bar.
            if (ActivityUtils.hasTranslucentStatusBar(getActivity())) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshView.getLayoutParams();
                layoutParams.topMargin = ViewUtils.getTopOffset((Context) getActivity());
                refreshView.setLayoutParams(layoutParams);
            }
        }

        // Posting delays the read until after layout, when the root has a measured width and
        // height; before layout both would be 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                ReportAction.ViewSize.setWidth(rootView.getWidth());
                ReportAction.ViewSize.setHeight(rootView.getHeight());
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        KsLogger.info(decode(457, 469, -22344), decode(469, 478, -21048));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        KsLogger.info(decode(478, 490, 19771), decode(490, 503, 22928));

        ReportManager.getInstance().release();
        VideoPlayerManager.getInstance().release();

        if (contentDelegate != null) {
            contentDelegate.release();
        }

        if (presenter != null) {
            presenter.destroy();
        }

        swipeLayout.setTouchDetector(null);
        swipeLayout.reset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        KsLogger.info(decode(527, 539, 26480), decode(503, 527, 26464) + hidden);

        if (visibilityMonitor != null) {
            visibilityMonitor.onPageVisibleChanged(!hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        KsLogger.info(decode(539, 551, -114), decode(551, 558, -3252));

        if (visibilityMonitor != null) {
            visibilityMonitor.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        KsLogger.info(decode(558, 570, -16690), decode(570, 578, -30054));

        if (visibilityMonitor != null) {
            visibilityMonitor.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!parseArguments()) {
            KsLogger.error(decode(578, 590, 5856), decode(590, 610, 586));
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
        }

        contentDelegate = createDelegate();

        presenter = createPresenter();
        presenter.create(rootView);
        presenter.bind(contentDelegate);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        KsLogger.info(decode(646, 658, 12160), decode(610, 646, 9487) + isVisibleToUser);

        if (visibilityMonitor != null) {
            visibilityMonitor.onUserVisibleChanged(isVisibleToUser);
        }
    }

}
