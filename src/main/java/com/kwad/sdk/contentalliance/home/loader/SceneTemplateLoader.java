/*
 * Loads feed templates for one scene into the inherited mTemplates and reports progress through
 * notifyLoadStart, notifyLoadFinish and notifyLoadError. loadData chooses a source. Templates held
 * by HomeCacheManager are served with no network call. Otherwise a JsonRequest is sent, and on a
 * plain first load templates from PrefetchCache may be shown before it. State carried across calls
 * (pageIndex, requestCount, hasMore, and pageUrl, pageTag and requestFlag set through the setters)
 * goes into each request. Setters must run before loadData for their values to be sent, and
 * release cancels the pending request.
 */
package com.kwad.sdk.contentalliance.home.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.contentalliance.schema.ContentUrlUtils;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.home.PrefetchCache;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.deviceinfo.TemplateIdList;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.AdListReportRequest;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages templates for one scene into mTemplates. isRequesting allows at most one request at a
 * time, and every finishing path clears it inside a runnable on the main looper. requestType 5 is
 * a full refresh that skips both caches.
 */
public class SceneTemplateLoader extends FeedLoaderBase {
    /**
     * Slices of this table, XORed with a key, supply the log tags, messages and the URL parameter
     * name.
     */
    private static short[] encodedStrings = {1080, 1082, 1069, 1060, 1063, 1065, 1068, 1128, 1085, 1083, 1069, 1048,
            1082, 1069, 1060, 1063, 1065, 1068, 1035, 1063, 1062, 1084, 1069, 1062, 1084, 1036, 1065, 1084, 1065, 1128,
            1080, 1063, 1083, 1025, 1068, 1141, 2906, 2943, 2922, 2943, 2904, 2939, 2922, 2941, 2934, 2939, 2924, 2909,
            2929, 2928, 2922, 2939, 2928, 2922, 2903, 2931, 2926, 2930, 3068, 3066, 3052, 3033, 3067, 3052, 3045, 3046,
            3048, 3053, 3018, 3046, 3047, 3069, 3052, 3047, 3069, 3021, 3048, 3069, 3048, 2985, 3050, 3048, 3050, 3041,
            3052, 2985, 3040, 3069, 3052, 3044, 2985, 3045, 3040, 3066, 3069, 2985, 3066, 3040, 3059, 3052, 2996, 2646,
            2643, 2645, 2638, 180, 162, 179, 151, 178, 180, 175, 139, 174, 169, 172, 131, 166, 179, 166, 231, 170, 151,
            178, 180, 175, 131, 166, 179, 166, 250, 768, 805, 816, 805, 770, 801, 816, 807, 812, 801, 822, 775, 811,
            810, 816, 801, 810, 816, 781, 809, 820, 808, 3911, 3908, 3914, 3919, 3951, 3914, 3935, 3914, 3851, 3929,
            3918, 3930, 3934, 3918, 3928, 3935, 3967, 3922, 3931, 3918, 3862, 3173, 3136, 3157, 3136, 3175, 3140, 3157,
            3138, 3145, 3140, 3155, 3170, 3150, 3151, 3157, 3140, 3151, 3157, 3176, 3148, 3153, 3149, 4054, 4087, 4052,
            4058, 4063, 4050, 4053, 4060, 5265, 5266, 5276, 5273, 5305, 5276, 5257, 5276, 5341, 5268, 5262, 5295, 5272,
            5275, 5263, 5272, 5262, 5269, 5312, 5971, 5996, 5979, 5967, 5963, 5979, 5965, 5962, 5904, 5964, 5979, 5967,
            5963, 5979, 5965, 5962, 5413, 5427, 5410, 5381, 5438, 5431, 5412, 5427, 5381, 5429, 5438, 5427, 5435, 5431,
            5394, 5431, 5410, 5431, 5494, 5435, 5403, 5427, 5426, 5439, 5431, 5381, 5438, 5431, 5412, 5427, 5394, 5431,
            5410, 5431, 5483, 6454, 6419, 6406, 6419, 6452, 6423, 6406, 6417, 6426, 6423, 6400, 6449, 6429, 6428, 6406,
            6423, 6428, 6406, 6459, 6431, 6402, 6430};

    /**
     * Supplies the posId for the prefetch cache and the page scene and scene list for each
     * request.
     */
    private SceneImpl scene;
    private Handler mainHandler;

    private boolean isRequesting = false;
    /**
     * Set false after every successful response; the next non-refresh load then clears pageUrl and
     * pageTag. Only requestType 5 sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Counts successful responses, is stamped on each new template and is sent as
     * statusInfo.density; the HomeCacheManager path restores it from the last cached template.
     */
    private int requestCount;
    private String pageUrl;
    private String pageTag;
    /**
     * 1 or 0 from setRequestFlag, sent as statusInfo.screenHeight.
     */
    private int requestFlag;
    /**
     * Page number passed to the notify calls; it grows by one after each finished load and returns
     * to 0 on reset or requestType 5.
     */
    private int pageIndex;

    /**
     * Kept so release can cancel the request in flight.
     */
    private JsonRequest<AdListReportRequest, AdResultData> requestTask;

    // 解码内置的加密字符串
    private static String decode(int start, int end, int key) {
        // Each char is encodedStrings[start + i] XOR key; slices must lie inside the table.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    public SceneTemplateLoader(SceneImpl scene) {
        this.scene = scene;
        // Bound to the main looper, so every change to mTemplates after a response happens on
        // the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    //尝试从缓存中获取首次加载的广告
    private boolean loadCachedTemplates(SceneImpl mAdScene) {
        // Returns true only when PrefetchCache holds a non-empty list for this posId. Those
        // templates are taken out of the cache, rebound to this scene and posId, appended and
        // announced with notifyLoadFinish(false, pageIndex).
        boolean loaded = false;
        long posId = mAdScene.getPosId();
        KsLogger.debug(decode(36, 58, 2846), decode(0, 36, 1096) + posId);
        PrefetchCache pc = PrefetchCache.getInstance();
        if (!pc.hasNoCache(posId)) {
            //有缓存
            List<AdTemplate> cachedTemplates = pc.getTemplates(posId);
            if (cachedTemplates != null && !cachedTemplates.isEmpty()) {
                //获取缓存成功
                pc.removeCache(cachedTemplates.get(0).posId);
                //使用请求真正的adScene
                for (AdTemplate template : cachedTemplates) {
                    template.mAdScene = mAdScene;
                    template.posId = posId;
                }
                KsLogger.debug(decode(36, 58, 2846), decode(58, 101, 2953) + cachedTemplates.size());
                mTemplates.addAll(cachedTemplates);
                notifyLoadFinish(false, pageIndex);
                loaded = true;
            }
        }
        return loaded;
    }

    @Override
    public void release() {
        // After cancelling, a response that still arrives would run its main-thread runnable as
        // usual.
        super.release();
        if (requestTask != null) {
            requestTask.cancel();
        }

        // Cleared so a later loadData is not blocked by the cancelled request.
        isRequesting = false;
    }

    public void setPageUrl(String url) {
        // Keeps only one query parameter of the URL; it is sent as params.primaryId.
        pageUrl = ContentUrlUtils.getUrlParam(url, decode(101, 105, 2598));
        KsLogger.debug(decode(131, 153, 836), decode(105, 131, 199) + pageUrl);
    }

    public void setPageTag(String tag) {
        // The parsed value is sent as params.secondaryId.
        pageTag = ContentUrlUtils.parseValue(tag);
        KsLogger.debug(decode(274, 296, 6514), decode(239, 274, 5462) + pageTag);
    }

    public void setRequestFlag(boolean allowVideoRequest) {
        requestFlag = allowVideoRequest ? 1 : 0;
    }

    @Override
    public void loadData(final boolean reset, final boolean fromPull, final int requestType) {
        KsLogger.debug(decode(174, 196, 3105), decode(153, 174, 3883) + requestType);
        // A call made while a load is running returns with no notify call at all.
        if (isRequesting) {
            KsLogger.debug(decode(174, 196, 3105), decode(196, 204, 4027));
            return;
        }
        isRequesting = true;
        KsLogger.debug(decode(174, 196, 3105), decode(204, 223, 5373) + reset);
        final boolean hasCachedTemplates;
        // Full refresh: list, page number and hasMore are reset, and neither cache is consulted.
        if (requestType == 5) {
            hasCachedTemplates = false;
            hasMore = true;
            mTemplates.clear();
            pageIndex = 0;
            notifyLoadStart(reset, fromPull, requestType, 0);
        } else {
            notifyLoadStart(reset, fromPull, requestType, pageIndex);
            // After a successful response, the following request carries neither a URL nor a tag.
            if (!hasMore) {
                pageUrl = null;
                pageTag = null;
            }

            // When HomeCacheManager has templates, no request is sent; isRequesting stays true
            // until the posted runnable finishes on the main thread.
            if (HomeCacheManager.hasCachedTemplates()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reset) {
                            mTemplates.clear();
                            pageIndex = 0;
                        }
                        if (mTemplates.isEmpty()) {
                            ReportHelper.reportFeedLoad();
                        }

                        List<AdTemplate> resultAdTemplateList = HomeCacheManager.getCachedTemplates();
                        // Continuing from the last cached template's count means the next network
                        // request reports the right request number.
                        if (resultAdTemplateList.size() > 0) {
                            requestCount = resultAdTemplateList.get(resultAdTemplateList.size() - 1).mRequestCount;
                        }
                        mTemplates.addAll(resultAdTemplateList);
                        // Cleared so the next loadData goes to the network.
                        HomeCacheManager.clearCachedTemplates();

                        notifyLoadFinish(reset, pageIndex);
                        pageIndex++;
                        isRequesting = false;
                    }
                });
                return;
            }

            // The prefetch cache is tried only for a plain first load: no URL, no tag, not reset,
            // not a pull and an empty list. Any one of these, for example fromPull true, skips it.
            if (!TextUtils.isEmpty(pageUrl) || !TextUtils.isEmpty(pageTag) || reset || fromPull || !mTemplates.isEmpty()) {
                hasCachedTemplates = false;
            } else {
                boolean loaded = loadCachedTemplates(scene);
                hasCachedTemplates = loaded;
                // The feed load is reported once the prefetched templates have filled the empty
                // list.
                if (loaded) {
                    ReportHelper.reportFeedLoad();
                }
            }
        }

        final AdListReportRequest.AdListReportParams params =
                new AdListReportRequest.AdListReportParams();
        SceneExtraInfo adInfo = new SceneExtraInfo(scene);
        // The page scene is sent in playedDuration and a fixed 100 in stayDuration.
        adInfo.playedDuration = scene.getPageScene();
        adInfo.stayDuration = 100;
        params.adInfoList.add(adInfo);

        // Maps requestType to orientation and response type. For example, 2 gives orientation 1
        // and response type 2 and is reported; 0 and 5 give 3, and 4 gives 2. Any other value
        // leaves both at 0.
        int orientation = 0;
        int responseType = 0;
        if (requestType == 0) {
            orientation = 3;
        } else if (requestType == 1) {
            orientation = 1;
            responseType = 1;
            ReportHelper.reportRequestType(scene, 1);
        } else if (requestType == 2) {
            orientation = 1;
            responseType = 2;
            ReportHelper.reportRequestType(scene, 2);
        } else if (requestType == 3) {
            orientation = 1;
            responseType = 3;
            ReportHelper.reportRequestType(scene, 3);
        } else if (requestType == 4) {
            orientation = 2;
        } else if (requestType == 5) {
            orientation = 3;
        }
        // Copied into a final local so the success callback can stamp it on each template.
        final int photoResponseType = responseType;
        // Besides orientation, these fields carry requestFlag, requestCount and the current list
        // size.
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.orientation = orientation;
        statusInfo.screenHeight = requestFlag;
        statusInfo.density = requestCount;
        statusInfo.statusBarHeight = mTemplates.size();
        params.sceneInfo = statusInfo;
        params.primaryId = pageUrl;
        params.secondaryId = pageTag;

        // At that point mTemplates holds only the just-prefetched templates, so the request
        // describes what is already on screen.
        if (hasCachedTemplates) {
            TemplateIdList templateIdList = new TemplateIdList(mTemplates);
            params.extraInfo = templateIdList;
        }

        requestTask = new JsonRequest<AdListReportRequest, AdResultData>() {
            @Override
            public AdListReportRequest createRequest() {
                return new AdListReportRequest(params);
            }

            @Override
            protected AdResultData parseData(String json) throws JSONException {
                // The response is parsed against the scenes of params.adInfoList, which here holds
                // this one scene.
                JSONObject rootObj = new JSONObject(json);
                List<KsScene> sceneList = new ArrayList<>();
                for (SceneExtraInfo adInfo : params.adInfoList) {
                    sceneList.add(adInfo.scene);
                }
                AdResultData resultData = new AdResultData(sceneList);
                resultData.parseJson(rootObj);
                return resultData;
            }
        };
        KsLogger.debug(decode(174, 196, 3105), decode(223, 239, 5950));
        requestTask.request(
                new RequestCallback<AdListReportRequest, AdResultData>() {
                    // Own table for this callback's decode, shadowing the outer one.
                    private short[] encodedStrings = {2711, 2710, 2731, 2701, 2715, 2715, 2717, 2699, 2699,
                            2776, 2700, 2717, 2709, 2696, 2708, 2713, 2700, 2717, 2699, 2776, 2699, 2705, 2690, 2717,
                            2757, 2776, 6783, 6746, 6735, 6746, 6781, 6750, 6735, 6744, 6739, 6750, 6729, 6776, 6740,
                            6741, 6735, 6750, 6741, 6735, 6770, 6742, 6731, 6743};

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedStrings[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onError(
                            AdListReportRequest request, int errorCode, final String errorMsg) {
                        // Errors are handled on the main thread; mTemplates and pageIndex stay
                        // unchanged, and isRequesting is cleared after the listener runs.
                        mainHandler.post(new Runnable() {
                            private short[] encodedStrings = {-18540, -18539, -18498, -18551, -18551, -18540,
                                    -18551, -18469, -18538, -18552, -18532, -18495, -19460, -19495, -19508, -19495,
                                    -19458, -19491, -19508, -19493, -19504, -19491, -19510, -19461, -19497, -19498,
                                    -19508, -19491, -19498, -19508, -19471, -19499, -19512, -19500};

                            private String decode(int start, int end, int key) {
                                char[] chars = new char[end - start];
                                for (int index = 0; index < end - start; index++) {
                                    chars[index] = (char) (encodedStrings[start + index] ^ key);
                                }
                                return new String(chars);
                            }

                            @Override
                            public void run() {
                                // Logs the error message before passing the error on.
                                KsLogger.debug(decode(12, 34, -19528), decode(0, 12, -18437) + errorMsg);
                                notifyLoadError(errorCode, errorMsg);
                                // Cleared after the listener runs, so a retry made inside
                                // notifyLoadError is still refused.
                                isRequesting = false;
                            }
                        });
                    }

                    @Override
                    public void onSuccess(AdListReportRequest request, AdResultData response) {
                        // Runs off the main-thread post, so requestCount and the stamps change
                        // before the list does. Null entries are dropped: 3 templates with one
                        // null leave 2, each stamped with the new count and photoResponseType.
                        requestCount++;
                        final List<AdTemplate> adTemplates = new ArrayList<>();
                        for (AdTemplate template : response.adTemplateList) {
                            if (template == null) {
                                continue;
                            }
                            template.mPhotoResponseType = photoResponseType;
                            template.mRequestCount = requestCount;
                            adTemplates.add(template);
                        }
                        KsLogger.debug(decode(26, 48, 6715), decode(0, 26, 2808) + adTemplates.size());

                        mainHandler.post(new Runnable() {
                            private short[] encodedStrings = {-18738, -18737, -18718, -18738, -18737, -18731,
                                    -18748, -18737, -18731, -18720, -18739, -18739, -18744, -18752, -18737, -18750,
                                    -18748, -18707, -18738, -18752, -18747, -18815, -18740, -18699, -18748, -18740,
                                    -18735, -18739, -18752, -18731, -18748, -18707, -18744, -18734, -18731, -18789,
                                    -21975, -22004, -21991, -22004, -21973, -22008, -21991, -22002, -22011, -22008,
                                    -21985, -21970, -22014, -22013, -21991, -22008, -22013, -21991, -21980, -22016,
                                    -21987, -22015};

                            private String decode(int start, int end, int key) {
                                char[] chars = new char[end - start];
                                for (int index = 0; index < end - start; index++) {
                                    chars[index] = (char) (encodedStrings[start + index] ^ key);
                                }
                                return new String(chars);
                            }

                            @Override
                            public void run() {
                                // Any successful response, even an empty one, clears hasMore.
                                hasMore = false;

                                // On reset the new page replaces the list instead of extending it.
                                if (reset) {
                                    pageIndex = 0;
                                    mTemplates.clear();
                                }

                                // The feed load is reported only when this response fills an empty
                                // list.
                                if (mTemplates.isEmpty()) {
                                    ReportHelper.reportFeedLoad();
                                }

                                mTemplates.addAll(adTemplates);
                                // Listeners see the index of the page just loaded: the first page
                                // arrives as 0, and pageIndex is 1 afterwards.
                                notifyLoadFinish(reset, pageIndex);

                                KsLogger.debug(decode(36, 58, -21907), decode(0, 36, -18783) + mTemplates.size());
                                // Cleared only after the list and listeners are updated, so a
                                // loadData made from inside notifyLoadFinish is refused.
                                isRequesting = false;
                                pageIndex++;
                            }
                        });
                    }
                });
    }
}
