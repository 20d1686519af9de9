/*
 * Implements the SDK's ad-loading entry points. Each request-based loader tags the caller's scene
 * with an ad style and sends one JSON request, through requestAd or, for entry elements, through
 * EntryLoader. It then filters the returned templates into typed ad objects and posts the listener
 * call through mainHandler, so it runs on the main thread. The page loaders wrap the scene in a
 * page object straight away and send no request. The splash loader races the network result
 * against a configurable timeout, using a per-call LoadFlag so a late result cannot follow a
 * timeout and the timeout cannot follow a delivered result. It also schedules a background preload
 * request 15 seconds later. Log text is kept in short arrays and rebuilt by decode methods, and
 * each anonymous class carries its own table and method.
 */
package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwad.horizontal.page.HorizontalFeedPageImpl;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsContentAllianceAd;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.contentalliance.ContentAllianceAdImpl;
import com.kwad.sdk.contentalliance.ContentPageImpl;
import com.kwad.sdk.contentalliance.schema.ContentUrlUtils;
import com.kwad.sdk.contentalliance.schema.SchemaData;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.page.widget.webview.KSApiWebView;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.videocache.manager.VideoCacheManager;
import com.kwad.sdk.draw.DrawAdImpl;
import com.kwad.sdk.entry.EntryElementImpl;
import com.kwad.sdk.feed.FeedAdImpl;
import com.kwad.sdk.feed.FeedType;
import com.kwad.sdk.feed.page.FeedPageImpl;
import com.kwad.sdk.fullscreen.FullScreenVideoAdImpl;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.nativead.NativeAdImpl;
import com.kwad.sdk.reward.RewardVideoAdImpl;
import com.kwad.sdk.reward.RewardVideoCacheHelper;
import com.kwad.sdk.splashscreen.SplashScreenAdImpl;
import com.kwad.sdk.utils.SceneChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance has no fields, so one loader can serve any number of overlapping loads. All per-load
 * state lives in the anonymous callbacks and the final locals they capture; the only shared object
 * is the static main-thread handler.
 */
public class AdLoader implements KsLoadManager {
    /**
     * Table read by the outer decode only. Each call site reads its own slice from start up to but
     * not including end, with its own key; for example decode(0, 16, key) turns the first 16
     * entries into a 16-character string. The slices sit back to back in call order, so inserting
     * or removing entries shifts the indices of every later call.
     */
    private static short[] encoded = {5401, 5436, 5386, 5437, 5417, 5421, 5437, 5419, 5420, 5397, 5433, 5430, 5433, 5439,
            5437, 5418, 491, 488, 486, 483, 468, 503, 491, 486, 500, 495, 468, 484, 501, 482, 482, 489, 452, 486, 484,
            495, 482, 423, 32190, 32189, 32179, 32182, 32145, 32189, 32188, 32180, 32187, 32181, 32148, 32183, 32183,
            32182, 32147, 32182, 21447, 21444, 21450, 21455, 21480, 21444, 21445, 21471, 21454, 21445, 21471, 21482,
            21447, 21447, 21442, 21450, 21445, 21448, 21454, 21482, 21455, 6521, 6522, 6516, 6513, 6486, 6522, 6523,
            6497, 6512, 6523, 6497, 6469, 6516, 6514, 6512, -13885, -13888, -13874, -13877, -13844, -13888, -13887,
            -13861, -13878, -13887, -13861, -13825, -13874, -13880, -13878, -13843, -13866, -13825, -13862, -13860,
            -13881, -6225, -6228, -6238, -6233, -6265, -6223, -6238, -6220, -6270, -6233, -28769, -28772, -28782,
            -28777, -28746, -28771, -28793, -28799, -28790, -28746, -28769, -28778, -28770, -28778, -28771, -28793,
            -14236, -14233, -14231, -14228, -14258, -14227, -14227, -14228, -14263, -14228, -18420, -18417, -18431,
            -18428, -18394, -18427, -18427, -18428, -18384, -18431, -18425, -18427, -9582, -9583, -9569, -9574, -9544,
            -9589, -9582, -9582, -9555, -9571, -9588, -9573, -9573, -9584, -9560, -9577, -9574, -9573, -9583, -9537,
            -9574, -32760, -32757, -32763, -32768, -32726, -32763, -32752, -32755, -32750, -32767, -32731, -32768,
            -17241, -17244, -17238, -17233, -17255, -17234, -17220, -17238, -17223, -17233, -17251, -17246, -17233,
            -17234, -17244, -17270, -17233, -29026, -29027, -29037, -29034, -29023, -29054, -29026, -29037, -29055,
            -29030, -29023, -29039, -29056, -29033, -29033, -29028, -29005, -29034, -32587, -32624, -32602, -32623,
            -32635, -32639, -32623, -32633, -32640, -32583, -32619, -32614, -32619, -32621, -32623, -32634, -24824,
            -24821, -24827, -24832, -24777, -24812, -24824, -24827, -24809, -24820, -24777, -24825, -24810, -24831,
            -24831, -24822, -24795, -24832, -24764};
    /**
     * Bound to the main looper, so every runnable posted here runs on the main thread whatever
     * thread the request reports on. The splash timeout and the delayed preload are scheduled on
     * it too, and removeCallbacks only finds the timeout because it is posted on this same
     * handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Strings are stored XOR-ed with a key and rebuilt on use
    private static String decode(int start, int end, int key) {
        // Builds exactly end - start characters, one per table entry, and casts each 16-bit result
        // to char. end below start makes the array size negative and throws; end past the table
        // length throws on the read.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    private static void requestAd(SceneExtraInfo sceneExtraInfo, LoadCallback loadCallback) {
        // Plain form with no preload ids and the splash flag false; every request-based loader
        // except the two splash paths uses it.
        requestAd(sceneExtraInfo, null, false, loadCallback);
    }

    /**
     * Sends one AdLoadRequest for the scene and reports only through loadCallback. The anonymous
     * JsonRequest supplies the request (buildRequest delegates to createRequest) and the parser,
     * which builds an AdResultData for this one scene. preLoadIds and bSplash go straight into
     * AdLoadRequest: the splash loader passes the current preload ids with true, while the
     * background preload passes an empty list with false.
     */
    private static void requestAd(final SceneExtraInfo sceneExtraInfo, final List<String> preLoadIds, final boolean bSplash, final LoadCallback loadCallback) {
        new JsonRequest() {
            // Parses the body into a JSONObject first, so malformed JSON throws JSONException
            // before any AdResultData is filled.
            protected AdResultData parseResult(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                AdResultData adResultData = new AdResultData(sceneExtraInfo.scene);
                adResultData.parseJson(jsonObject);
                return adResultData;
            }

            @Override
            protected BaseResultData parseData(String json) throws JSONException {
                // parseData is the hook JsonRequest calls; it only forwards to parseResult so the
                // result keeps its AdResultData type.
                return parseResult(json);
            }

            @Override
            public NetworkRequest buildRequest() {
                return createRequest();
            }

            public AdLoadRequest createRequest() {
                // The last constructor argument is always null from this helper.
                return new AdLoadRequest(sceneExtraInfo, preLoadIds, bSplash, null);
            }
        }.request(new RequestCallback<AdLoadRequest, AdResultData>() {
            @Override
            public void onError(AdLoadRequest request, int code, String msg) {
                // Network and parse failures pass through unchanged; each loader's callback
                // decides how to move the call onto the main thread.
                loadCallback.onError(code, msg);
            }

            @Override
            public void onSuccess(AdLoadRequest request, AdResultData adResultData) {
                // A reply that parsed but holds no ads becomes EMPTY_RESULT here. Every onSuccess
                // receiver behind requestAd therefore gets data that passed isAdResultDataEmpty.
                if (adResultData.isAdResultDataEmpty()) {
                    loadCallback.onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
                } else {
                    loadCallback.onSuccess(adResultData);
                }
            }
        });
    }

    /**
     * Asks the content feed's server for the templates of several scenes at once (the feed's entry
     * request); the result holds each scene's templates by its position id.
     */
    public static void load(final AdListReportRequest.AdListReportParams params, final LoadCallback loadCallback) {
        // Unlike requestAd, this path does not turn an empty result into an error:
        // loadCallback.onSuccess receives whatever parsed.
        new JsonRequest<AdListReportRequest, AdResultData>() {
            @Override
            public AdListReportRequest createRequest() {
                return new AdListReportRequest(params);
            }

            @Override
            protected AdResultData parseData(String json) throws JSONException {
                // AdResultData is built from the full list of requested scenes, in the order of
                // params.adInfoList, rather than from a single scene.
                List<KsScene> scenes = new ArrayList<>();
                for (SceneExtraInfo sceneExtraInfo : params.adInfoList) {
                    scenes.add(sceneExtraInfo.scene);
                }
                AdResultData adResultData = new AdResultData(scenes);
                adResultData.parseJson(new JSONObject(json));
                return adResultData;
            }
        }.request(new RequestCallback<AdListReportRequest, AdResultData>() {
            @Override
            public void onError(AdListReportRequest request, int code, String msg) {
                loadCallback.onError(code, msg);
            }

            @Override
            public void onSuccess(AdListReportRequest request, AdResultData adResultData) {
                // Delivered on whatever thread the request completes on; callers post to the main
                // thread themselves.
                loadCallback.onSuccess(adResultData);
            }
        });
    }

    /**
     * Loads the detail web card URL of the first template's first ad info into a fresh
     * KSApiWebView built on the SDK context. Later templates are ignored. The chain of field reads
     * throws NullPointerException if any link is null, and both video loaders call this inside a
     * catch-all.
     */
    private static void openDetailWebCard(AdResultData adResultData) {
        // Does nothing while the SDK has no context or the result holds no templates.
        if (KsAdSDKImpl.get().getContext() != null && adResultData.adTemplateList.size() > 0) {
            AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adResultData.adTemplateList.get(0));
            new KSApiWebView(KsAdSDKImpl.get().getContext())
                    .loadUrl(adInfo.adStyleInfo.playDetailInfo.detailWebCardInfo.cardUrl);
        }
    }

    /**
     * Reports the time from startTime to now, against the first template only. For example, a load
     * started at elapsedRealtime 12000 and delivered at 12450 reports 450. elapsedRealtime counts
     * milliseconds since boot and is unaffected by wall-clock changes. Nothing is reported for an
     * empty list or a null first template.
     */
    private static void reportLoadDuration(AdResultData adResultData, long startTime) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (adResultData.adTemplateList.size() > 0) {
            AdTemplate adTemplate = adResultData.adTemplateList.get(0);
            if (adTemplate != null) {
                ReportHelper.reportAdLoadDuration(adTemplate, elapsedRealtime - startTime);
            }
        }
    }

    /**
     * Background request that fetches up to five splash ads and hands them to
     * SplashPreloadManager, so a later loadSplashScreenAd can find them preloaded. It changes the
     * caller's scene object: style 4 and ad number 5. The scene passed in by loadSplashScreenAd
     * therefore has its ad number raised from 1 to 5 once this runs.
     */
    public void preloadSplashAd(KsScene ksScene) {
        ReportHelper.reportSplashPreload();
        ksScene.setAdStyle(4);
        ksScene.setAdNum(5);
        KsLogger.debug(decode(0, 16, 5464), decode(16, 38, 391));
        // Sends an empty id list with false, unlike loadSplashScreenAd, which sends the stored
        // preload ids with true.
        requestAd(new SceneExtraInfo(ksScene), new ArrayList(), false, new LoadCallback() {
            // This callback's own table. decode calls inside the callback read it and not the
            // AdLoader table, because the inner decode method shadows the outer one.
            private short[] encoded = {9426, 9425, 9439, 9434, 9453, 9422, 9426, 9439, 9421, 9430, 9453, 9437, 9420,
                    9435, 9435, 9424, 9469, 9439, 9437, 9430, 9435, 9374, 9425, 9424, 9467, 9420, 9420, 9425, 9420,
                    9348, 6078, 6066, 6073, 6072, 6119, 6136, 6062, 6018, 6018, 6064, 6062, 6074, 6119, 6136, 6062,
                    5082, 5119, 5065, 5118, 5098, 5102, 5118, 5096, 5103, 5078, 5114, 5109, 5114, 5116, 5118, 5097,
                    4757, 4758, 4760, 4765, 4778, 4745, 4757, 4760, 4746, 4753, 4778, 4762, 4747, 4764, 4764, 4759,
                    4794, 4760, 4762, 4753, 4764, 4825, 4758, 4759, 4778, 4748, 4762, 4762, 4764, 4746, 4746, 4803, 365,
                    318, 300, 315, 296, 297, 365, 1629, 1656, 1614, 1657, 1645, 1641, 1657, 1647, 1640, 1617, 1661,
                    1650, 1661, 1659, 1657, 1646};

            // Same routine as AdLoader.decode, bound to this class's table; start and end count
            // from the start of this array.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(int code, String msg) {
                // Failures of the background preload are only logged, because this load has no
                // listener to tell.
                String prefix = decode(0, 30, 9406);
                String message = prefix + String.format(decode(30, 45, 6109), code, msg);
                KsLogger.debug(decode(45, 61, 5019), message);
            }

            @Override
            public void onSuccess(AdResultData adResultData) {
                // preload is called with false here, whereas the splash loader passes true when it
                // preloads on demand. The log shows both the number of templates received and the
                // number preloaded, but the report records only the number received.
                if (adResultData.adTemplateList.size() > 0) {
                    int preloadCount = SplashPreloadManager.getInstance().preload(adResultData, false);
                    String message = decode(61, 93, 4857) + adResultData.adTemplateList.size() + decode(93, 100, 333) + preloadCount;
                    KsLogger.debug(decode(100, 116, 1564), message);
                    ReportHelper.reportSplashPreloadCount(adResultData.adTemplateList.size());
                }
            }
        });
    }

    @Override
    public void loadConfigFeedAd(final KsScene ksScene, final KsLoadManager.FeedAdListener feedAdListener) {
        // Checked before the scene is touched; setAdStyle on the next line dereferences the scene.
        SceneChecker.getInstance().check(ksScene, decode(38, 54, 32210));
        // Style 1 is shared with loadFeedAd and loadNativeAd. What differs is how the templates
        // are wrapped and when the listener hears back.
        ksScene.setAdStyle(1);
        requestAd(new SceneExtraInfo(ksScene), new LoadCallback() {
            // Read by this callback's own decode for the size log, its tag, the invalid-type
            // message format and the empty-result log.
            private short[] encoded = {287, 284, 274, 279, 309, 278, 278, 279, 306, 279, 339, 284, 285, 288, 262, 272,
                    272, 278, 256, 256, 329, 1275, 1246, 1256, 1247, 1227, 1231, 1247, 1225, 1230, 1271, 1243, 1236,
                    1243, 1245, 1247, 1224, 7552, 30601, 31447, 21413, 20113, -29467, 7621, 7625, 7644, 7629, 7642,
                    7617, 7625, 7620, 7676, 7633, 7640, 7629, 7570, 7565, 7643, 7671, 7630, 7629, 7629, 7628, 7676,
                    7633, 7640, 7629, 7570, 7565, 7643, 7553, 8743, 8740, 8746, 8751, 8717, 8750, 8750, 8751, 8714,
                    8751, 8811, 8740, 8741, 8718, 8761, 8761, 8740, 8761};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(final int code, final String msg) {
                // Posted so feedAdListener.onError runs on the main thread; code and msg are final
                // so the runnable can capture them.
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-18880, -18877, -18867, -18872, -18838, -18871, -18871, -18872, -18835,
                            -18872, -18932, -18877, -18878, -18839, -18850, -18850, -18877, -18850, -18922, -25753,
                            -25749, -25760, -25759, -25794, -25823, -25737, -25765, -25765, -25751, -25737, -25757,
                            -25794, -25823, -25737, -21659, -21696, -21642, -21695, -21675, -21679, -21695, -21673,
                            -21680, -21655, -21691, -21686, -21691, -21693, -21695, -21674};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 19, -18900);
                        String message = prefix + String.format(decode(19, 34, -25852), code, msg);
                        KsLogger.debug(decode(34, 50, -21724), message);
                        feedAdListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(AdResultData adResultData) {
                // Raw List, so the same object can go to onFeedAdLoad and later be cast to
                // List<KsFeedAd> inside the runnable.
                final List ads = new ArrayList<>();
                String sizePrefix = decode(0, 21, 371);
                // The same prefix is logged twice: first with the number of templates received,
                // then after filtering with the number of ads kept.
                String message = sizePrefix + adResultData.adTemplateList.size();
                String tag = decode(21, 37, 1210);
                KsLogger.debug(tag, message);
                String invalidReason = null;
                // Keeps templates whose type passes FeedType.checkTypeValid. For example, three
                // templates with one null and one of an invalid type yield one ad.
                for (AdTemplate adTemplate : adResultData.adTemplateList) {
                    if (adTemplate == null) {
                        continue;
                    }
                    AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
                    if (!FeedType.checkTypeValid(adTemplate)) {
                        // Only the reason for the last invalid template is kept. If the list ends
                        // up empty only because of null entries, invalidReason stays null and the error
                        // message ends in "null".
                        invalidReason = String.format(decode(37, 71, 7592), AdInfoHelper.getMaterialType(adInfo), FeedType.fromInt(adTemplate.type));
                        continue;
                    }
                    // Config feed ads are built with the scene width and true; plain feed ads (loadFeedAd)
                    // use the single-argument constructor.
                    ads.add(new FeedAdImpl(adTemplate, ksScene.getWidth(), true));
                }
                // Logged before the empty check, so a zero here is always followed by the
                // EMPTY_RESULT error.
                KsLogger.debug(tag, sizePrefix + ads.size());
                if (ads.isEmpty()) {
                    // onError is this callback's own method, so the empty result still reaches the
                    // listener on the main thread through the runnable it posts.
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg + invalidReason);
                    KsLogger.debug(tag, decode(71, 89, 8779));
                } else {
                    // The ads are not delivered yet. The runnable attaches a completion listener
                    // to each ad, and onFeedAdLoad fires only when the shared counter reports a
                    // completion.
                    AdLoader.mainHandler.post(new Runnable() {
                        private short[] encoded = {-22687, -22716, -22675, -22686, -22680, -22688, -22679, -22658,
                                -22740, -18246, -18273, -18263, -18274, -18294, -18290, -18274, -18296, -18289, -18250,
                                -18278, -18283, -18278, -18276, -18274, -18295, -20885, -20877, -20922, -20891, -20891,
                                -20892, -20927, -20892, -20960};

                        private String decode(int start, int end, int key) {
                            char[] chars = new char[end - start];
                            for (int i = 0; i < end - start; i++) {
                                chars[i] = (char) (encoded[start + i] ^ key);
                            }
                            return new String(chars);
                        }

                        @Override
                        public void run() {
                            // The list is read again inside the runnable; nothing else adds to it
                            // after the post, so the size matches the ads built above.
                            int size = ads.size();
                            String sizeMessage = decode(0, 9, -22772) + size;
                            String runTag = decode(9, 25, -18181);
                            KsLogger.debug(runTag, sizeMessage);
                            if (size == 0) {
                                feedAdListener.onFeedAdLoad(ads);
                                return;
                            }
                            // One counter, sized to the list, is shared by every ad's listener.
                            // onFeedAdLoad runs in whichever onComplete call makes countDown
                            // return true. If no call ever does, feedAdListener receives neither
                            // ads nor an error for this load.
                            final FeedAdImpl.Counter counter = new FeedAdImpl.Counter(size);
                            for (KsFeedAd ksFeedAd : (List<KsFeedAd>) ads) {
                                // The cast holds because every element was created as FeedAdImpl
                                // in the loop above.
                                final FeedAdImpl feedAdProxy = (FeedAdImpl) ksFeedAd;
                                KsLogger.debug(runTag, decode(25, 34, -20992) + ksFeedAd);
                                // The listener is set on the main thread inside this runnable, so
                                // any completion reported before this point is not counted.
                                feedAdProxy.setListener(new FeedAdImpl.Listener() {
                                    private short[] encoded = {5033, 5041, 4996, 5031, 5031, 5030, 4995, 5030, 5090,
                                            5037, 5036, 5006, 5037, 5027, 5030, 4996, 5035, 5036, 5035, 5041, 5034,
                                            5031, 5030, 1814, 1877, 1880, 1858, 1804, 1814, 1143, 1106, 1124, 1107,
                                            1095, 1091, 1107, 1093, 1090, 1147, 1111, 1112, 1111, 1105, 1107, 1092};

                                    private String decode(int start, int end, int key) {
                                        char[] chars = new char[end - start];
                                        for (int i = 0; i < end - start; i++) {
                                            chars[i] = (char) (encoded[start + i] ^ key);
                                        }
                                        return new String(chars);
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Logs the ad together with the counter value read before
                                        // this completion counts down.
                                        String message = decode(0, 23, 5058) + String.valueOf(feedAdProxy) + decode(23, 29, 1846) + counter.getCount();
                                        KsLogger.debug(decode(29, 45, 1078), message);
                                        // countDown runs on every completion, and only a call that
                                        // returns true delivers the list. The listener gets the
                                        // whole list in one call, not one ad at a time.
                                        if (counter.countDown()) {
                                            feedAdListener.onFeedAdLoad(ads);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public KsContentAllianceAd loadContentAllianceAd(KsScene ksScene) {
        // The checker receives the scene even when it is null; a null scene then returns null
        // instead of a wrapper. No request is sent here.
        SceneChecker.getInstance().check(ksScene, decode(54, 75, 21419));
        if (ksScene == null) {
            return null;
        }
        return new ContentAllianceAdImpl(ksScene);
    }

    @Override
    public KsContentPage loadContentPage(KsScene ksScene) {
        // Same pattern as the other page loaders: check, then null gives null, otherwise a new
        // ContentPageImpl around the scene with no request sent.
        SceneChecker.getInstance().check(ksScene, decode(75, 90, 6421));
        if (ksScene == null) {
            return null;
        }
        return new ContentPageImpl(ksScene);
    }

    @Override
    public KsContentPage loadContentPageByPush(KsScene ksScene, String pushParam) {
        // Reports the push launch before the page is returned, then stores the same parameter on
        // the page.
        SceneChecker.getInstance().check(ksScene, decode(90, 111, -13905));
        if (ksScene == null) {
            return null;
        }
        ContentPageImpl contentPage = new ContentPageImpl(ksScene);
        ReportHelper.reportPushLaunch(pushParam);
        contentPage.setPushParam(pushParam);
        return contentPage;
    }

    @Override
    public KsContentPage loadContentPageBySchema(KsScene ksScene, String schema) {
        // This loader does not call SceneChecker, unlike the push variant; a null scene still
        // returns null before the schema is parsed.
        if (ksScene == null) {
            return null;
        }
        ContentPageImpl contentPage = new ContentPageImpl(ksScene);
        // The schema is parsed once. The push test runs first, so a schema that meets both tests
        // is handled as push. Any schema that meets neither returns a page with no parameter set
        // and no launch report.
        SchemaData schemaData = new SchemaData(schema);
        if (ContentUrlUtils.isPushSchema(schemaData)) {
            ReportHelper.reportPushLaunch(schemaData.getParam());
            contentPage.setPushParam(schemaData.getParam());
        } else if (ContentUrlUtils.isPageSchema(schemaData)) {
            // The report gets the parameter after ContentUrlUtils.parseParam, while the page keeps
            // the raw parameter string.
            ReportHelper.reportSchemaLaunch(ContentUrlUtils.parseParam(schemaData.getParam()));
            contentPage.setSchemaParam(schemaData.getParam());
        }
        return contentPage;
    }

    @Override
    public void loadDrawAd(KsScene ksScene, final KsLoadManager.DrawAdListener drawAdListener) {
        SceneChecker.getInstance().check(ksScene, decode(111, 121, -6205));
        // Style 6 is used only by this loader.
        ksScene.setAdStyle(6);
        requestAd(new SceneExtraInfo(ksScene), new LoadCallback() {
            // Seven entries, read as one suffix by decode(0, 7, key) when no draw ad survives
            // filtering.
            private short[] encoded = {6290, 32090, -28292, -32725, -27138, 30250, 6291};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(final int code, final String msg) {
                // The error is forwarded on the main thread, after a debug log built from this
                // runnable's table.
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-23296, -23293, -23283, -23288, -23256, -23266, -23283, -23269, -23251,
                            -23288, -23220, -23293, -23294, -23255, -23266, -23266, -23293, -23266, -23210, -22362,
                            -22358, -22367, -22368, -22273, -22304, -22346, -22374, -22374, -22360, -22346, -22366,
                            -22273, -22304, -22346, -26219, -26192, -26234, -26191, -26203, -26207, -26191, -26201,
                            -26208, -26215, -26187, -26182, -26187, -26189, -26191, -26202};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 19, -23188);
                        String message = prefix + String.format(decode(19, 34, -22331), code, msg);
                        KsLogger.debug(decode(34, 50, -26156), message);
                        drawAdListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(AdResultData adResultData) {
                final List ads = new ArrayList<>();
                // A template is kept only if its first ad info has a video URL; TextUtils.isEmpty
                // treats a null URL the same as a zero-length one.
                for (AdTemplate adTemplate : adResultData.adTemplateList) {
                    if (adTemplate == null
                            || TextUtils.isEmpty(AdInfoHelper.getVideoUrl(AdTemplateUtils.getFirstAdInfo(adTemplate)))) {
                        continue;
                    }
                    ads.add(new DrawAdImpl(adTemplate));
                }
                if (ads.isEmpty()) {
                    // Same route to the listener as a network error: this callback's onError posts
                    // to the main thread.
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg + decode(0, 7, 6330));
                } else {
                    // Draw ads need no per-ad completion, so the whole list is posted as soon as
                    // filtering ends.
                    AdLoader.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            drawAdListener.onDrawAdLoad(ads);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadEntryElement(KsScene ksScene, KsLoadManager.EntryElementListener<KsEntryElement> entryElementListener) {
        // Delegates with extraFlag false, so screenHeight is sent as 0.
        loadEntryElement(ksScene, entryElementListener, false);
    }

    @Override
    public void loadEntryElement(KsScene ksScene, final KsLoadManager.EntryElementListener<KsEntryElement> entryElementListener, boolean extraFlag) {
        // Entry elements go through EntryLoader with a single-scene AdListReportParams, not
        // through requestAd.
        SceneChecker.getInstance().check(ksScene, decode(121, 137, -28685));
        final AdListReportRequest.AdListReportParams adListReportParams = new AdListReportRequest.AdListReportParams();
        SceneExtraInfo sceneExtraInfo = new SceneExtraInfo(ksScene);
        adListReportParams.adInfoList.add(sceneExtraInfo);
        StatusInfo statusInfo = new StatusInfo();
        // Both StatusInfo fields are set to fixed values here: screenWidth is always 1, and
        // screenHeight is 1 only when extraFlag is true.
        statusInfo.screenWidth = 1;
        statusInfo.screenHeight = extraFlag ? 1 : 0;
        adListReportParams.sceneInfo = statusInfo;
        // The params object is captured final because the element built on success keeps the same
        // instance.
        EntryLoader.load(adListReportParams, new LoadCallback() {
            @Override
            public void onError(final int code, final String msg) {
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-18543, -18542, -18532, -18535, -18504, -18541, -18551, -18545, -18556,
                            -18504, -18543, -18536, -18544, -18536, -18541, -18551, -18467, -18542, -18541, -18504,
                            -18545, -18545, -18542, -18545, -18489, -26077, -26065, -26076, -26075, -25990, -26011,
                            -26061, -26081, -26081, -26067, -26061, -26073, -25990, -26011, -26061, -26044, -26015,
                            -26025, -26016, -25996, -26000, -26016, -25994, -25999, -26040, -26012, -26005, -26012,
                            -26014, -26016, -25993};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 25, -18435);
                        String message = prefix + String.format(decode(25, 40, -26048), code, msg);
                        KsLogger.debug(decode(40, 56, -26107), message);
                        entryElementListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final AdResultData adResultData) {
                // Without entryInfo the listener is told EMPTY_RESULT through onError.
                if (adResultData.entryInfo != null) {
                    final EntryElementImpl entryElement = new EntryElementImpl();
                    // The element receives the same params object that built the request.
                    entryElement.setParams(adListReportParams);
                    AdLoader.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // entryInfo is set inside the main-thread runnable, just before the
                            // listener sees the element, so it is always in place when onEntryLoad
                            // runs.
                            entryElement.setEntryInfo(adResultData.entryInfo);
                            entryElementListener.onEntryLoad(entryElement);
                        }
                    });
                } else {
                    // Goes through this callback's onError, so the empty case also reaches the
                    // listener on the main thread.
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
                }
            }
        });
    }

    @Override
    public void loadFeedAd(KsScene ksScene, final KsLoadManager.FeedAdListener feedAdListener) {
        // Scene checked before setAdStyle, as in the other request loaders.
        SceneChecker.getInstance().check(ksScene, decode(137, 147, -14328));
        // Same style and type filter as loadConfigFeedAd. Here, though, ads use the one-argument
        // constructor and are delivered as soon as the list is ready, with no wait for per-ad
        // completion.
        ksScene.setAdStyle(1);
        requestAd(new SceneExtraInfo(ksScene), new LoadCallback() {
            // Holds only the invalid-type format string, read by decode(0, 34, key) in the loop
            // below.
            private short[] encoded = {1989, 28108, 24722, 18912, 21716, -26976, 1920, 1932, 1945, 1928, 1951, 1924,
                    1932, 1921, 1977, 1940, 1949, 1928, 2007, 1992, 1950, 1970, 1931, 1928, 1928, 1929, 1977, 1940,
                    1949, 1928, 2007, 1992, 1950, 1988};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(final int code, final String msg) {
                // The listener's onError is called only from this posted runnable, so it always
                // runs on the main thread.
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-20340, -20337, -20351, -20348, -20314, -20347, -20347, -20348, -20319,
                            -20348, -20288, -20337, -20338, -20315, -20334, -20334, -20337, -20334, -20262, -24901,
                            -24905, -24900, -24899, -24862, -24835, -24917, -24953, -24953, -24907, -24917, -24897,
                            -24862, -24835, -24917, -23840, -23867, -23821, -23868, -23856, -23852, -23868, -23854,
                            -23851, -23828, -23872, -23857, -23872, -23866, -23868, -23853};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 19, -20256);
                        String message = prefix + String.format(decode(19, 34, -24872), code, msg);
                        KsLogger.debug(decode(34, 50, -23903), message);
                        feedAdListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(AdResultData adResultData) {
                final List ads = new ArrayList<>();
                String invalidReason = null;
                for (AdTemplate adTemplate : adResultData.adTemplateList) {
                    if (adTemplate == null) {
                        continue;
                    }
                    AdInfo adInfo = AdTemplateUtils.getFirstAdInfo(adTemplate);
                    if (!FeedType.checkTypeValid(adTemplate)) {
                        // The format string gets the material type and the type name; it is
                        // formatted again for each invalid template, and each result replaces the
                        // one before.
                        invalidReason = String.format(decode(0, 34, 2029), AdInfoHelper.getMaterialType(adInfo), FeedType.fromInt(adTemplate.type));
                        continue;
                    }
                    ads.add(new FeedAdImpl(adTemplate));
                }
                if (ads.isEmpty()) {
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg + invalidReason);
                } else {
                    // The list is final and not touched after this post, so the listener sees
                    // exactly the ads built above.
                    AdLoader.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            feedAdListener.onFeedAdLoad(ads);
                        }
                    });
                }
            }
        });
    }

    @Override
    public KsFeedPage loadFeedPage(KsScene ksScene) {
        // Page loader: check, then a null scene returns null and any other scene gets a new
        // FeedPageImpl, with no request sent.
        SceneChecker.getInstance().check(ksScene, decode(147, 159, -18336));
        if (ksScene == null) {
            return null;
        }
        return new FeedPageImpl(ksScene);
    }

    @Override
    public void loadFullScreenVideoAd(final KsScene ksScene, final KsLoadManager.FullScreenVideoAdListener fullScreenVideoAdListener) {
        SceneChecker.getInstance().check(ksScene, decode(159, 180, -9474));
        // Captured before the request, so the duration reported later covers the network, parsing
        // and any video caching.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Style 3 is used only by this loader.
        ksScene.setAdStyle(3);
        requestAd(new SceneExtraInfo(ksScene), new LoadCallback() {
            private short[] encoded = {4814, 30470, -25824, -30089, -24670, 31862, 4815};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(final int code, final String msg) {
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-21821, -21824, -21810, -21813, -21783, -21798, -21821, -21821, -21764,
                            -21812, -21795, -21814, -21814, -21823, -21767, -21818, -21813, -21814, -21824, -21778,
                            -21813, -21873, -21824, -21823, -21782, -21795, -21795, -21824, -21795, -21867, -22011,
                            -22007, -22014, -22013, -21924, -21949, -21995, -21959, -21959, -22005, -21995, -22015,
                            -21924, -21949, -21995, -22168, -22195, -22149, -22196, -22184, -22180, -22196, -22182,
                            -22179, -22172, -22200, -22201, -22200, -22194, -22196, -22181};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 30, -21841);
                        String message = prefix + String.format(decode(30, 45, -21914), code, msg);
                        KsLogger.debug(decode(45, 61, -22231), message);
                        fullScreenVideoAdListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final AdResultData adResultData) {
                // onRequestResult gets the raw template count, null and video-less templates
                // included, and is posted before any filtering or caching. A Throwable from the
                // listener is logged and does not escape the main-thread runnable.
                AdLoader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fullScreenVideoAdListener.onRequestResult(adResultData.adTemplateList.size());
                        } catch (Throwable th) {
                            KsLogger.printException(th);
                        }
                    }
                });
                final List ads = new ArrayList<>();
                // preloadSize sets the cache rule for every template. Below zero, a template
                // counts only if its video is already cached. Zero accepts it with no caching.
                // Above zero, preloadVideo must succeed for preloadSize * 1024; for example 800
                // asks for 819200. preloadVideo runs on this callback's thread before anything is
                // delivered.
                int preloadSize = SdkConfigManager.getVideoPreloadSize();
                boolean hasVideoAd = false;
                boolean hasLoadedAd = false;
                for (AdTemplate adTemplate : adResultData.adTemplateList) {
                    if (adTemplate == null) {
                        continue;
                    }
                    // The caller's scene is attached only when the template has none and the scene
                    // is an SceneImpl. This happens before the URL check, so templates skipped
                    // later are tagged too.
                    if (adTemplate.mAdScene == null && ksScene instanceof SceneImpl) {
                        adTemplate.mAdScene = (SceneImpl) ksScene;
                    }
                    String videoUrl = AdInfoHelper.getVideoUrl(AdTemplateUtils.getFirstAdInfo(adTemplate));
                    if (TextUtils.isEmpty(videoUrl)) {
                        continue;
                    }
                    // A template rejected by the cache rule still sets hasVideoAd. That flag later
                    // separates results that had no video at all from results whose videos could
                    // not be cached.
                    if (preloadSize < 0 ? !RewardVideoCacheHelper.isVideoCached(adTemplate)
                            : preloadSize > 0
                            && !VideoCacheManager.getInstance(KsAdSDKImpl.get().getContext()).preloadVideo(videoUrl, preloadSize * 1024)) {
                        hasVideoAd = true;
                        continue;
                    }
                    ads.add(new FullScreenVideoAdImpl(adTemplate));
                    hasVideoAd = true;
                    hasLoadedAd = true;
                }
                // No template with a video URL gives EMPTY_RESULT with this callback's suffix;
                // videos that were all rejected give CACHE_FAILED. For example, two video
                // templates that both fail preloadVideo end in CACHE_FAILED, while two templates
                // without URLs end in EMPTY_RESULT. Either way the listener has already been sent
                // onRequestResult.
                if (!hasVideoAd) {
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg + decode(0, 7, 4838));
                    return;
                }
                if (!hasLoadedAd) {
                    onError(ErrorCode.CACHE_FAILED.code, ErrorCode.CACHE_FAILED.msg);
                    return;
                }
                // On the main thread, the load callback runs first, then the duration report, then
                // the web card. The web card sits in its own try, so a failure there cannot undo
                // the ads already delivered.
                AdLoader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenVideoAdListener.onFullScreenVideoAdLoad(ads);
                        AdLoader.reportLoadDuration(adResultData, elapsedRealtime);
                        try {
                            AdLoader.openDetailWebCard(adResultData);
                        } catch (Throwable th) {
                            KsLogger.printException(th);
                        }
                    }
                });
            }
        });
    }

    @Override
    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene ksScene) {
        // No SceneChecker call here; a null scene returns null and any other scene gets a new
        // HorizontalFeedPageImpl.
        if (ksScene == null) {
            return null;
        }
        return new HorizontalFeedPageImpl(ksScene);
    }

    @Override
    public void loadNativeAd(KsScene ksScene, final KsLoadManager.NativeAdListener nativeAdListener) {
        SceneChecker.getInstance().check(ksScene, decode(180, 192, -32668));
        // Same style as the feed loaders, but no type, video or cache test follows.
        ksScene.setAdStyle(1);
        requestAd(new SceneExtraInfo(ksScene), new LoadCallback() {
            @Override
            public void onError(final int code, final String msg) {
                // Like the other loaders, the error is logged and forwarded only from inside the
                // posted runnable.
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-18528, -18525, -18515, -18520, -18558, -18515, -18504, -18523, -18502,
                            -18519, -18547, -18520, -18452, -18525, -18526, -18551, -18498, -18498, -18525, -18498,
                            -18442, -24966, -24970, -24963, -24964, -25053, -25028, -24982, -25018, -25018, -24972,
                            -24982, -24962, -25053, -25028, -24982, -17003, -16976, -17018, -16975, -16987, -16991,
                            -16975, -16985, -16992, -16999, -16971, -16966, -16971, -16973, -16975, -16986};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 21, -18484);
                        String message = prefix + String.format(decode(21, 36, -25063), code, msg);
                        KsLogger.debug(decode(36, 52, -16940), message);
                        nativeAdListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(AdResultData adResultData) {
                final List ads = new ArrayList<>();
                // Only null templates are dropped and there is no empty check, so the listener
                // receives an empty list, not an error, if every template is null.
                for (AdTemplate adTemplate : adResultData.adTemplateList) {
                    if (adTemplate == null) {
                        continue;
                    }
                    ads.add(new NativeAdImpl(adTemplate));
                }
                // Posted even when the list is empty, so onNativeAdLoad is this loader's only
                // success path.
                AdLoader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nativeAdListener.onNativeAdLoad(ads);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final KsScene ksScene, final KsLoadManager.RewardVideoAdListener rewardVideoAdListener) {
        SceneChecker.getInstance().check(ksScene, decode(192, 209, -17205));
        // Taken before the request, so the reported duration includes network time and any video
        // caching done in the callback.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // Style 2 is used only by this loader; the rest of the flow mirrors loadFullScreenVideoAd,
        // with RewardVideoAdImpl as the wrapper.
        ksScene.setAdStyle(2);
        requestAd(new SceneExtraInfo(ksScene), new LoadCallback() {
            private short[] encoded = {6219, 32131, -28251, -32526, -27353, 30451, 6218};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(final int code, final String msg) {
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-20815, -20814, -20804, -20807, -20849, -20808, -20822, -20804, -20817,
                            -20807, -20853, -20812, -20807, -20808, -20814, -20836, -20807, -20739, -20814, -20813,
                            -20840, -20817, -20817, -20814, -20817, -20761, -24429, -24417, -24428, -24427, -24374,
                            -24363, -24445, -24401, -24401, -24419, -24445, -24425, -24374, -24363, -24445, -19271,
                            -19300, -19286, -19299, -19319, -19315, -19299, -19317, -19316, -19275, -19303, -19306,
                            -19303, -19297, -19299, -19318};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 26, -20771);
                        String message = prefix + String.format(decode(26, 41, -24336), code, msg);
                        KsLogger.debug(decode(41, 57, -19208), message);
                        rewardVideoAdListener.onError(code, msg);
                    }
                });
            }

            @Override
            public void onSuccess(final AdResultData adResultData) {
                // Posted before filtering, with the unfiltered template count; a Throwable from
                // the listener is caught and logged.
                AdLoader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rewardVideoAdListener.onRequestResult(adResultData.adTemplateList.size());
                        } catch (Throwable th) {
                            KsLogger.printException(th);
                        }
                    }
                });
                final List ads = new ArrayList<>();
                int preloadSize = SdkConfigManager.getVideoPreloadSize();
                boolean hasVideoAd = false;
                boolean hasLoadedAd = false;
                for (AdTemplate adTemplate : adResultData.adTemplateList) {
                    if (adTemplate == null) {
                        continue;
                    }
                    // The caller's scene is attached when the template has none and the scene is
                    // an SceneImpl, even for templates that later fail the URL or cache test.
                    if (adTemplate.mAdScene == null && (ksScene instanceof SceneImpl)) {
                        adTemplate.mAdScene = (SceneImpl) ksScene;
                    }
                    String videoUrl = AdInfoHelper.getVideoUrl(AdTemplateUtils.getFirstAdInfo(adTemplate));
                    if (TextUtils.isEmpty(videoUrl)) {
                        continue;
                    }
                    // Same three-way cache rule as the full-screen loader: below zero needs an
                    // existing cache entry, zero accepts as is, above zero needs preloadVideo to
                    // succeed for preloadSize * 1024.
                    if (preloadSize < 0 ? !RewardVideoCacheHelper.isVideoCached(adTemplate)
                            : preloadSize > 0
                            && !VideoCacheManager.getInstance(KsAdSDKImpl.get().getContext()).preloadVideo(videoUrl, preloadSize * 1024)) {
                        hasVideoAd = true;
                        continue;
                    }
                    ads.add(new RewardVideoAdImpl(adTemplate));
                    hasVideoAd = true;
                    hasLoadedAd = true;
                }
                // EMPTY_RESULT with this callback's suffix only when no template had a video URL;
                // CACHE_FAILED when videos existed but none passed the cache rule.
                if (!hasVideoAd) {
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg + decode(0, 7, 6243));
                    return;
                }
                if (!hasLoadedAd) {
                    onError(ErrorCode.CACHE_FAILED.code, ErrorCode.CACHE_FAILED.msg);
                    return;
                }
                // The listener gets the ads before the duration is reported, and the detail web
                // card is then loaded inside its own catch-all.
                AdLoader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rewardVideoAdListener.onRewardVideoAdLoad(ads);
                        AdLoader.reportLoadDuration(adResultData, elapsedRealtime);
                        try {
                            AdLoader.openDetailWebCard(adResultData);
                        } catch (Throwable th) {
                            KsLogger.printException(th);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadSplashScreenAd(final KsScene ksScene, final KsLoadManager.SplashScreenAdListener splashScreenAdListener) {
        // Checked before the scene is changed; the same scene object is later reused by the
        // delayed preload.
        SceneChecker.getInstance().check(ksScene, decode(209, 227, -28942));
        ksScene.setAdStyle(4);
        // The stored preload ids are read before the request is sent, so the request carries the
        // cache contents as they are at call time.
        List<String> preloadIds = SplashPreloadManager.getInstance().getPreloadIds();
        // adNum is 1 for this request, while the background preload sets it to 5 on the same scene
        // object.
        ksScene.setAdNum(1);
        KsLogger.debug(decode(227, 243, -32524), decode(243, 262, -24732));
        // One flag per call settles the race between the timeout runnable and every result path
        // below.
        final LoadFlag loadFlag = new LoadFlag();
        ReportHelper.reportSplashLoadStart();
        // Scheduled on every splash load, whatever the result or timeout, and never cancelled in
        // this class. It refills the preload cache 15000 ms later using the same scene object.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLoader.this.preloadSplashAd(ksScene);
            }
        }, 15000L);
        // Posted before the request starts, so the timeout also covers the time spent in requestAd
        // and in any on-demand preload inside onSuccess.
        final Runnable timeoutRunnable = new Runnable() {
            private short[] encoded = {-19088, -19115, -19101, -19116, -19136, -19132, -19116, -19134, -19131, -19076,
                    -19120, -19105, -19120, -19114, -19116, -19133, -21888, -21885, -21875, -21880, -21825, -21860,
                    -21888, -21875, -21857, -21884, -21843, -21880, -21812, -21887, -21832, -21883, -21887, -21879,
                    -21853, -21863, -21864, -21826, -21863, -21886, -21886, -21875, -21874, -21888, -21879, -21812,
                    -21864, -21883, -21887, -21879, -21853, -21863, -21864};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void run() {
                // If a result has already claimed the flag, the timeout does nothing. Otherwise it
                // records the timeout, so every later claimForResult fails, then sends TIMEOUT to
                // the listener and records result code 4.
                if (!loadFlag.claimForTimeout()) {
                    return;
                }
                KsLogger.debug(decode(0, 16, -19151), decode(16, 53, -21780));
                // Runs on the main thread because the runnable was posted through mainHandler, so
                // no extra post is needed here.
                splashScreenAdListener.onError(ErrorCode.TIMEOUT.code, ErrorCode.TIMEOUT.msg);
                ReportHelper.reportSplashLoadResult(4);
            }
        };
        // The delay comes from SdkConfigManager on each call, so a change to the configured
        // timeout applies to the next load.
        mainHandler.postDelayed(timeoutRunnable, SdkConfigManager.getSplashTimeout());
        // The only request made with the splash flag true; the preload ids read above go with it.
        requestAd(new SceneExtraInfo(ksScene), preloadIds, true, new LoadCallback() {
            private short[] encoded = {2041, 2042, 2036, 2033, 1990, 2021, 2041, 2036, 2022, 2045, 2004, 2033, 1973,
                    2042, 2043, 2000, 2023, 2023, 2042, 2023, 1973, 2044, 2022, 1985, 2044, 2040, 2032, 2010, 2016,
                    2017, 1973, 2023, 2032, 2017, 2016, 2023, 2043, 1973, 5094, 5098, 5089, 5088, 5055, 5024, 5110,
                    5082, 5082, 5096, 5110, 5090, 5055, 5024, 5110, 4977, 4948, 4962, 4949, 4929, 4933, 4949, 4931,
                    4932, 4989, 4945, 4958, 4945, 4951, 4949, 4930, 7561, 7562, 7556, 7553, 7606, 7573, 7561, 7556,
                    7574, 7565, 7588, 7553, 7621, 7564, 7574, 7601, 7564, 7560, 7552, 7594, 7568, 7569, 7621, 7575,
                    7552, 7569, 7568, 7575, 7563, 7621, 4622, 4651, 4637, 4650, 4670, 4666, 4650, 4668, 4667, 4610,
                    4654, 4641, 4654, 4648, 4650, 4669, 963, 960, 974, 971, 1020, 991, 963, 974, 988, 967, 1006, 971,
                    911, 960, 961, 1020, 986, 972, 972, 970, 988, 988, 911, 5654, 5653, 5659, 5662, 5673, 5642, 5654,
                    5659, 5641, 5650, 5691, 5662, 5722, 5657, 5659, 5657, 5650, 5663, 5722, 5640, 5663, 5646, 5647,
                    5640, 5652, 5663, 5662, 8897, 8898, 8908, 8905, 8958, 8925, 8897, 8908, 8926, 8901, 8940, 8905,
                    8845, 8900, 8896, 8908, 8906, 8904, 8845, 8927, 8904, 8921, 8920, 8927, 8899, 8904, 8905, -25938,
                    32027, 29513, 17350, -4523, 24095, 28234, 18945, 30323, 17700, 24436, 7912, 7915, 7909, 7904, 7895,
                    7924, 7912, 7909, 7927, 7916, 7877, 7904, 7844, 7914, 7915, 7844, 7911, 7909, 7911, 7916, 7905,
                    7844, 7926, 7905, 7920, 7921, 7926, 7914, 7905, 7904};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(final int code, final String msg) {
                // After a timeout a late error is only logged, because the listener has already
                // received TIMEOUT.
                if (!loadFlag.claimForResult()) {
                    String prefix = decode(0, 38, 1941);
                    String message = prefix + String.format(decode(38, 53, 4997), code, msg);
                    KsLogger.debug(decode(53, 69, 4912), message);
                    return;
                }
                // The flag already stops a late timeout from reporting; removing the runnable just
                // clears it from the main queue.
                AdLoader.mainHandler.removeCallbacks(timeoutRunnable);
                AdLoader.mainHandler.post(new Runnable() {
                    private short[] encoded = {-22993, -22996, -23006, -23001, -23024, -22989, -22993, -23006, -22992,
                            -22997, -23038, -23001, -22941, -22996, -22995, -23034, -22991, -22991, -22996, -22991,
                            -22919, -23243, -23239, -23246, -23245, -23188, -23181, -23259, -23287, -23287, -23237,
                            -23259, -23247, -23188, -23181, -23259, -17951, -17980, -17934, -17979, -17967, -17963,
                            -17979, -17965, -17964, -17939, -17983, -17970, -17983, -17977, -17979, -17966};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        String prefix = decode(0, 21, -22973);
                        String message = prefix + String.format(decode(21, 36, -23210), code, msg);
                        KsLogger.debug(decode(36, 52, -18016), message);
                        splashScreenAdListener.onError(code, msg);
                        // PRELOAD_FAILED reports 0. Every other code reports 3, including the
                        // EMPTY_RESULT and CACHE_FAILED errors raised from onSuccess.
                        if (code == ErrorCode.PRELOAD_FAILED.code) {
                            ReportHelper.reportSplashLoadResult(0);
                        } else {
                            ReportHelper.reportSplashLoadResult(3);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final AdResultData adResultData) {
                // onRequestResult is posted on every success path, even one that then loses to the
                // timeout, so the listener can get onRequestResult after TIMEOUT.
                AdLoader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            splashScreenAdListener.onRequestResult(adResultData.adTemplateList.size());
                        } catch (Throwable th) {
                            KsLogger.printException(th);
                        }
                    }
                });
                // Decision order for a non-empty list: already preloaded gives report 1, otherwise
                // preload now and report 2 or 0, otherwise CACHE_FAILED with report 3. An empty
                // list gives EMPTY_RESULT with report 3.
                int size = adResultData.adTemplateList.size();
                String timeoutMessage = decode(69, 99, 7653);
                String tag = decode(99, 115, 4687);
                if (size > 0) {
                    final KsSplashScreenAd splashScreenAd = new SplashScreenAdImpl(ksScene, adResultData);
                    // checkPreloaded runs before any claim, so it is consulted even when the load
                    // has already timed out.
                    boolean preloaded = SplashPreloadManager.getInstance().checkPreloaded(adResultData);
                    KsLogger.debug(tag, decode(115, 138, 943) + preloaded);
                    if (preloaded) {
                        // Each path claims the flag only after its checks and just before it
                        // reports, so whichever of the result and the timeout claims first decides
                        // what the listener hears.
                        if (!loadFlag.claimForResult()) {
                            KsLogger.debug(tag, timeoutMessage);
                            return;
                        }
                        AdLoader.mainHandler.removeCallbacks(timeoutRunnable);
                        AdLoader.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                splashScreenAdListener.onSplashScreenAdLoad(splashScreenAd);
                            }
                        });
                        KsLogger.debug(tag, decode(138, 165, 5754));
                        ReportHelper.reportSplashLoadResult(1);
                        return;
                    }
                    // preload runs here with true, and the flag is claimed only after it returns.
                    // A slow preload can therefore lose to the timeout, and the ad is then not
                    // delivered.
                    if (SplashPreloadManager.getInstance().canPreload(adResultData)) {
                        KsLogger.debug(tag, decode(165, 192, 8877));
                        int preloadCount = SplashPreloadManager.getInstance().preload(adResultData, true);
                        if (!loadFlag.claimForResult()) {
                            KsLogger.debug(tag, timeoutMessage);
                            return;
                        }
                        AdLoader.mainHandler.removeCallbacks(timeoutRunnable);
                        // At least one preloaded ad means the ad is delivered with report 2; a
                        // count of zero goes to onError with PRELOAD_FAILED, which reports 0.
                        if (preloadCount > 0) {
                            AdLoader.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    splashScreenAdListener.onSplashScreenAdLoad(splashScreenAd);
                                }
                            });
                            ReportHelper.reportSplashLoadResult(2);
                            return;
                        }
                        // onError claims the flag again. claimForResult keeps returning true until
                        // a timeout is recorded, and none can be recorded after the claim just
                        // made, so this nested call passes.
                        onError(ErrorCode.PRELOAD_FAILED.code, ErrorCode.PRELOAD_FAILED.msg);
                        return;
                    }
                    if (!loadFlag.claimForResult()) {
                        KsLogger.debug(tag, timeoutMessage);
                        return;
                    }
                    AdLoader.mainHandler.removeCallbacks(timeoutRunnable);
                    // The message comes from this callback's table, not
                    // ErrorCode.CACHE_FAILED.msg; onError then posts the listener call and records
                    // result code 3.
                    onError(ErrorCode.CACHE_FAILED.code, decode(192, 203, 4441));
                    KsLogger.debug(tag, decode(203, 233, 7812));
                } else {
                    if (!loadFlag.claimForResult()) {
                        KsLogger.debug(tag, timeoutMessage);
                        return;
                    }
                    AdLoader.mainHandler.removeCallbacks(timeoutRunnable);
                    // As in the other branches, onError runs after a successful claim and passes
                    // its own claim too.
                    onError(ErrorCode.EMPTY_RESULT.code, ErrorCode.EMPTY_RESULT.msg);
                }
                // The cache-failed path at 1016 and the empty-list path at 1024 end here. The
                // onError call in those paths posts the report for them.
            }
        });
    }

    /**
     * Contract between the request helpers and each loader: a request ends in onError with an
     * ErrorCode code and message, or in onSuccess with parsed data. Implementations here move
     * listener calls to the main thread themselves.
     */
    public interface LoadCallback {
        void onError(int code, String msg);

        void onSuccess(AdResultData adResultData);
    }

    /**
     * Settles one splash load's race. Both claims synchronize on the flag, so they never
     * interleave. If the result claims first, resultClaimed is set and a later claimForTimeout
     * returns false. If the timeout claims first, timedOut is set and every later claimForResult
     * returns false. A flag belongs to a single load and is never reset.
     */
    private static class LoadFlag {
        /**
         * Set only by claimForTimeout and read only by claimForResult, both inside the flag's
         * monitor.
         */
        private volatile boolean timedOut;

        private LoadFlag() {
            this.timedOut = false;
        }

        /**
         * Set by the first successful claimForResult and never cleared. Repeated result claims
         * after it keep returning true.
         */
        private boolean resultClaimed;

        /**
         * Succeeds any number of times until a timeout is recorded, so a result path and the
         * onError it calls can both claim.
         */
        private synchronized boolean claimForResult() {
            if (timedOut) {
                return false;
            }
            resultClaimed = true;
            return true;
        }

        /**
         * Succeeds at most once and only while no result has claimed. After it succeeds, every
         * result path only logs and returns.
         */
        private synchronized boolean claimForTimeout() {
            if (resultClaimed) {
                return false;
            }
            timedOut = true;
            return true;
        }
    }
}
