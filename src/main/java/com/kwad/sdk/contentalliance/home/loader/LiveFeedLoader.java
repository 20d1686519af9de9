/*
 * Loads live-stream entries into the inherited mTemplates list, one page at a time. loadData takes
 * cached templates from HomeCacheManager when there are any. It reports NO_MORE_DATA when the
 * network is disabled or the cursor shows no further page, and otherwise sends a LiveInfoRequest
 * with the cursor. Results and errors reach the list and listeners only through runnables posted
 * to mHandler, which also clear the loading flag, and the cursor saved on success decides where
 * the next page starts.
 */
package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfoResultData;
import com.kwad.sdk.live.mode.LiveTemplateHelper;
import com.kwad.sdk.live.request.LiveInfoRequest;
import com.kwad.sdk.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveFeedLoader extends FeedLoaderBase {
    /**
     * Entries read by decode to build the fixed value that canLoadMore compares the cursor with.
     */
    private static short[] encodedStrings = {4778, 4779, 4763, 4777, 4779, 4790, 4769};

    private SceneImpl scene;
    private JsonRequest<NetworkRequest, LiveInfoResultData> liveRequest;
    /**
     * Cursor from the last cached template or the last successful response; it is null until one
     * of these sets it.
     */
    private String pageCursor;
    /**
     * Set once in the constructor; when false, each load that finds no cache ends with
     * NO_MORE_DATA.
     */
    private boolean networkEnabled;
    private boolean loading = false;

    // Decodes an XOR-encoded string from encodedStrings.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public LiveFeedLoader(SceneImpl scene, boolean networkEnabled) {
        this.scene = scene;
        this.networkEnabled = networkEnabled;
    }

    private boolean canLoadMore() {
        // A null cursor never equals the fixed seven-character value, so the first page can always
        // be requested.
        return !decode(0, 7, 4804).equals(pageCursor);
    }

    @Override
    public void loadData(final boolean refresh, boolean reportLoading, int pageIndex) {
        // Only one load runs at a time. Calls made while a load is in flight are dropped, not
        // queued. The flag is cleared only inside the runnables posted to mHandler below.
        if (loading) {
            return;
        }
        loading = true;
        notifyLoadStart(refresh, reportLoading, pageIndex, 0);
        if (HomeCacheManager.hasCachedTemplates()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The cache path clears the list and reports the feed load whatever refresh
                    // says, then takes the cursor from the last template's live info and empties
                    // the cache.
                    mTemplates.clear();
                    ReportHelper.reportFeedLoad();
                    mTemplates.addAll(HomeCacheManager.getCachedTemplates());
                    if (!mTemplates.isEmpty()) {
                        pageCursor = mTemplates.get(mTemplates.size() - 1).mLiveInfo.pcursor;
                    }
                    HomeCacheManager.clearCachedTemplates();
                    notifyLoadFinish(refresh, 0);
                    loading = false;
                }
            });
            return;
        }
        if (!networkEnabled) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadError(ErrorCode.NO_MORE_DATA.code,
                        ErrorCode.NO_MORE_DATA.msg);
                    loading = false;
                }
            });
            return;
        }
        // A refresh always starts again from the first page, whatever the stored cursor.
        final String requestCursor = refresh ? null : pageCursor;
        // A refresh with any stored cursor sends no cursor. A call that is not a refresh and has a
        // null cursor passes canLoadMore and also sends none. The same kind of call with cursor
        // abc sends abc.
        if (!refresh && !canLoadMore()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadError(ErrorCode.NO_MORE_DATA.code,
                        ErrorCode.NO_MORE_DATA.msg);
                    loading = false;
                }
            });
            return;
        }

        liveRequest = new JsonRequest<NetworkRequest, LiveInfoResultData>() {
            @Override
            protected NetworkRequest createRequest() {
                // An empty or null cursor selects the LiveInfoRequest constructor without
                // arguments, used for the first page.
                if (StringUtils.isEmpty(requestCursor)) {
                    return new LiveInfoRequest();
                }
                return new LiveInfoRequest(requestCursor);
            }

            protected LiveInfoResultData parseResult(String jsonStr) throws JSONException {
                LiveInfoResultData resultData = new LiveInfoResultData();
                resultData.parseJson(new JSONObject(jsonStr));
                return resultData;
            }

            @Override
            protected LiveInfoResultData parseData(String jsonStr) throws JSONException {
                return parseResult(jsonStr);
            }

            @Override
            protected boolean isCacheEnabled() {
                return false;
            }
        };
        liveRequest.request(new RequestCallback<NetworkRequest, LiveInfoResultData>() {
            @Override
            public void onError(NetworkRequest request, int errorCode, String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadError(errorCode, errorMsg);
                        loading = false;
                    }
                });
            }

            @Override
            public void onSuccess(NetworkRequest request, final LiveInfoResultData resultData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            mTemplates.clear();
                        }
                        // reportFeedLoad runs only when the list is empty at this point, which
                        // covers a refresh and the first load.
                        if (mTemplates.isEmpty()) {
                            ReportHelper.reportFeedLoad();
                        }

                        // The new cursor is stored before the items are appended. If the server
                        // returns the end value, the next call that is not a refresh stops at
                        // canLoadMore.
                        pageCursor = resultData.pcursor;
                        // LiveTemplateHelper turns the result into templates for this scene, which
                        // are appended after any kept from earlier pages.
                        mTemplates.addAll(LiveTemplateHelper.createTemplates(resultData, scene));
                        notifyLoadFinish(refresh, 0);
                        loading = false;
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Only the request is cancelled here; the loading flag is left unchanged.
        if (liveRequest != null) {
            liveRequest.cancel();
        }
    }
}
