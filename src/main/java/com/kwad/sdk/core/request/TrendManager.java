/*
 * Issues trend-list and trend-feed network requests through JsonRequest and adapts the raw
 * callbacks into higher-level ones. requestTrendFeed and requestTrendList parse each response and
 * hand results or errors straight to the caller with no thread switch. requestTrendFeedList and
 * requestTrendListGuarded wrap those two. They reject results whose result code is not 1 or whose
 * list is empty, and post the caller's callbacks to the main thread through a shared Handler.
 * requestTrendListGuarded also checks the static requesting flag, so a call made while a guarded
 * request is in flight is dropped without any callback.
 */
package com.kwad.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.TrendFeedResultData;
import com.kwad.sdk.core.response.model.TrendInfo;
import com.kwad.sdk.core.response.model.TrendListResultData;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendManager {

    /**
     * Shared by both wrappers, so every final callback from requestTrendFeedList and
     * requestTrendListGuarded runs on the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a guarded request starts and cleared in both its success and error paths. Being
     * volatile makes the change visible across threads.
     */
    private static volatile boolean requesting = false;

    /**
     * params.adInfoList must hold at least one entry, because parseData reads the scene from
     * element 0. info supplies the trend id for the request and is also passed into the parsed
     * result.
     */
    public static void requestTrendFeed(AdListReportRequest.AdListReportParams params, TrendInfo info,
            TrendFeedCallback callback) {
        new JsonRequest() {
            @Override
            public TrendFeedRequest createRequest() {
                return new TrendFeedRequest(params, info.trendId);
            }

            @Override
            protected TrendFeedResultData parseData(String response) throws
                    JSONException {
                JSONObject resp = new JSONObject(response);
                // Only the first entry's scene is used; an empty adInfoList throws here.
                SceneImpl scene = params.adInfoList.get(0).scene;
                TrendFeedResultData trendFeed =
                        new TrendFeedResultData(scene, info);
                trendFeed.parseJson(resp);
                return trendFeed;
            }
        }.request(new RequestCallback<TrendFeedRequest, TrendFeedResultData>() {
            @Override
            public void onError(TrendFeedRequest request, int errorCode, String errorMsg) {
                // Forwarded unchanged, with no thread switch and no logging.
                callback.onError(errorCode, errorMsg);

            }

            @Override
            public void onSuccess(TrendFeedRequest request, TrendFeedResultData response) {
                callback.onFeedLoaded(response);
            }
        });
    }

    /**
     * The caller gets onFeedListLoaded only when the feed's result code is 1 and its ad list is
     * non-empty. Anything else, including request errors, ends in onError on the main thread.
     */
    public static void requestTrendFeedList(AdListReportRequest.AdListReportParams params, TrendInfo info,
            TrendFeedListCallback callback) {
        requestTrendFeed(params, info, new TrendFeedCallback() {
            private short[] encodedChars = {9179, 17939, -21963, -17566, -20809, 19811, 9178};

            // Decodes the XOR-masked characters in [start, end) of encodedChars.
            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedChars[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onFeedLoaded(final TrendFeedResultData data) {
                // The same decoded suffix is appended to the empty-result message for both
                // rejections below, so their messages match.
                String suffix = decodeString(0, 7, 9203);
                // Only result code 1 counts as success. For example, a response with result 0
                // becomes EMPTY_RESULT even if adTemplateList has entries.
                if (data.result != 1) {
                    // This calls the anonymous callback's own onError, so rejected results take
                    // the same posting and logging path as request errors.
                    onError(ErrorCode.EMPTY_RESULT.code,
                            ErrorCode.EMPTY_RESULT.msg + suffix);
                    return;
                }
                // adTemplateList must be non-null here; an empty list yields the same EMPTY_RESULT
                // error as a bad result code.
                if (data.adTemplateList.isEmpty()) {
                    onError(ErrorCode.EMPTY_RESULT.code,
                            ErrorCode.EMPTY_RESULT.msg + suffix);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFeedListLoaded(data.adTemplateList);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Both request errors from requestTrendFeed and the rejections above arrive here.
                // Logging and the caller's onError run together in one posted Runnable.
                mainHandler.post(new Runnable() {
                    private short[] encodedChars = {-22477, -22480, -22466, -22469, -22503, -22470, -22470,
                            -22469, -22499, -22490, -22517, -22483, -22470, -22479, -22469, -22506, -22469, -22401,
                            -22480, -22479, -22502, -22483, -22483, -22480, -22483, -22427, -21164, -21160, -21165,
                            -21166, -21235, -21230, -21180, -21144, -21144, -21158, -21180, -21168, -21235, -21230,
                            -21180, -19259, -19229, -19212, -19201, -19211, -19261, -19212, -19232, -19228, -19212,
                            -19230, -19227, -19236, -19216, -19201, -19216, -19210, -19212, -19229};

                    // Decodes the XOR-masked characters in [start, end) of encodedChars.
                    private String decodeString(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedChars[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        // The message is a decoded prefix followed by String.format of a decoded
                        // pattern, with errorCode and errorMsg as its two arguments in that order.
                        String errorString = decodeString(0, 26, -22433)
                                + String.format(decodeString(26, 41, -21193), errorCode, errorMsg);
                        // The first argument is a decoded tag, and the second is the message built
                        // above.
                        KsLogger.error(decodeString(41, 60, -19311), errorString);
                        callback.onError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * force goes into TrendListRequest unchanged. Results are not moved to the main thread.
     */
    public static void requestTrendList(final boolean force, TrendListCallback callback) {
        new JsonRequest() {
            @Override
            public TrendListRequest createRequest() {
                return new TrendListRequest(force);
            }

            @Override
            protected TrendListResultData parseData(String response) throws
                    JSONException {
                // The whole response text must parse as a JSON object; otherwise parseData throws
                // JSONException.
                JSONObject resp = new JSONObject(response);
                TrendListResultData trendFeed =
                        new TrendListResultData();
                trendFeed.parseJson(resp);
                return trendFeed;
            }
        }.request(new RequestCallback<TrendListRequest, TrendListResultData>() {
            @Override
            public void onError(TrendListRequest request, int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);

            }

            @Override
            public void onSuccess(TrendListRequest request, TrendListResultData response) {
                // The parsed data is handed over even when its result code is not 1; only
                // requestTrendListGuarded checks that code.
                callback.onTrendListLoaded(response);
            }
        });
    }

    /**
     * While a guarded request is in flight this returns at once and never calls callback, so a
     * caller must not wait for a reply to a dropped call.
     */
    public static void requestTrendListGuarded(boolean force, TrendInfoListCallback callback) {
        if (requesting) {
            return;
        }
        // Set before the request is issued; the success path and the error path below each clear
        // it.
        requesting = true;
        requestTrendList(force, new TrendListCallback() {
            private short[] encodedChars = {327, 25743, -30551, -26114, -29653, 28671, 326, 8873, 18273,
                    21100, 21048, -20539, 19473, 8872};

            // Decodes the XOR-masked characters in [start, end) of encodedChars.
            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedChars[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onTrendListLoaded(TrendListResultData data) {
                // This uses the same success test as the feed path. onError clears requesting
                // itself, and the return skips the reset at the end of this method.
                if (data.result != 1) {
                    onError(ErrorCode.EMPTY_RESULT.code,
                            ErrorCode.EMPTY_RESULT.msg + decodeString(0, 7, 367));
                    return;
                }
                final List<TrendInfo> infos = new ArrayList<>();
                // Null entries are dropped. For example, trends of [a, null, b] delivers [a, b],
                // and a list of only nulls counts as empty. data.trends itself must be non-null.
                for (TrendInfo info : data.trends) {
                    if (info == null) {
                        continue;
                    }
                    infos.add(info);
                }
                // An empty or all-null list reports EMPTY_RESULT with a different decoded suffix
                // from the bad-result case above.
                if (infos.isEmpty()) {
                    onError(ErrorCode.EMPTY_RESULT.code,
                            ErrorCode.EMPTY_RESULT.msg + decodeString(7, 14, 8833));
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onTrendInfosLoaded(infos);
                        }
                    });
                }
                // Cleared after the main-thread post is only queued, so a new guarded call can
                // start before the caller's onTrendInfosLoaded has run. In the empty case onError
                // has already cleared it.
                requesting = false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Cleared before posting, so the guard is free again even though the caller's
                // onError runs later on the main thread.
                requesting = false;
                mainHandler.post(new Runnable() {
                    private short[] encodedChars = {-18987, -18986, -18984, -18979, -18963, -18997, -18980,
                            -18985, -18979, -18955, -18992, -18998, -18995, -19047, -18986, -18985, -18948, -18997,
                            -18997, -18986, -18997, -19069, -22599, -22603, -22594, -22593, -22560, -22529, -22615,
                            -22651, -22651, -22601, -22615, -22595, -22560, -22529, -22615, -22754, -22728, -22737,
                            -22748, -22738, -22760, -22737, -22725, -22721, -22737, -22727, -22722, -22777, -22741,
                            -22748, -22741, -22739, -22737, -22728};

                    // Decodes the XOR-masked characters in [start, end) of encodedChars.
                    private String decodeString(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedChars[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void run() {
                        // Same message shape as the feed error path, with its own decoded prefix,
                        // format pattern and tag.
                        String errorString = decodeString(0, 22, -19015)
                                + String.format(decodeString(22, 37, -22566), errorCode, errorMsg);
                        KsLogger.error(decodeString(37, 56, -22710), errorString);
                        callback.onError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Raw callback for requestTrendFeed, called with no thread switch and no result-code check.
     */
    public interface TrendFeedCallback {
        void onFeedLoaded(TrendFeedResultData data);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * Callback for requestTrendFeedList; each of its methods is invoked on the main thread.
     */
    public interface TrendFeedListCallback {
        void onFeedListLoaded(List<AdTemplate> dataList);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * Raw callback for requestTrendList, called with no thread switch and no result-code check.
     */
    public interface TrendListCallback {
        void onTrendListLoaded(TrendListResultData data);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * Callback for requestTrendListGuarded. Its methods run on the main thread, and neither is
     * called for a request dropped by the requesting guard.
     */
    public interface TrendInfoListCallback {
        void onTrendInfosLoaded(List<TrendInfo> infoList);

        void onError(int errorCode, String errorMsg);
    }
}
