/*
 * Loads pages of ad templates into the inherited mTemplates list. loadData first serves cached
 * templates from HomeCacheManager, stops with a NO_MORE_DATA error when canLoadMore fails, and
 * otherwise sends a ReportRequest built from the cursor, the scene, the param ids and the page
 * count. Each outcome is delivered by a runnable posted to mHandler, which updates the list and
 * cursor, notifies listeners and clears the loading flag.
 */
package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.ReportRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFeedLoader extends FeedLoaderBase {
    /**
     * Single entry read by decode to form the value canLoadMore compares against.
     */
    private static short[] encodedStrings = {5301};

    /**
     * Number of successful network pages so far; it is sent with each request and incremented only
     * in onSuccess.
     */
    private int pageCount;
    /**
     * Cursor for the next page, taken from the last cached template or from the server result; it
     * is null until a load sets it.
     */
    private String pcursor;
    /**
     * Set on the calling thread and cleared in runnables run by mHandler or in release, so it is
     * volatile.
     */
    private volatile boolean loading = false;
    private SceneImpl scene;
    private JsonRequest<NetworkRequest, AdResultData> adRequest;
    private final ProfileVideoDetailParam param;

    // Decodes an XOR-encoded string from encodedStrings.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public AdFeedLoader(SceneImpl scene, ProfileVideoDetailParam param) {
        this.scene = scene;
        this.param = param;
    }

    @Override
    public void loadData(final boolean refresh, boolean reportLoading, int pageIndex) {
        // Calls made while a load is in progress are dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        notifyLoadStart(refresh, reportLoading, pageIndex, 0);
        // Cached templates replace a network request: they are appended after clearing on refresh,
        // the cursor comes from the last one, and the cache is emptied so the next call goes to
        // the network.
        if (HomeCacheManager.hasCachedTemplates()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (refresh) {
                        mTemplates.clear();
                    }
                    mTemplates.addAll(HomeCacheManager.getCachedTemplates());
                    if (!mTemplates.isEmpty()) {
                        pcursor = mTemplates.get(mTemplates.size() - 1).mPcursor;
                    }
                    HomeCacheManager.clearCachedTemplates();
                    notifyLoadFinish(refresh, 0);
                    loading = false;
                }
            });
            return;
        }
        // A refresh is stopped here too, because refresh does not reset the stored cursor; once it
        // holds the fixed value, no request is made.
        if (!canLoadMore()) {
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
        // The request carries the stored cursor, the page scene, param's author and tab ids and
        // pageCount in the fields set below.
        final ReportRequest.ReportParams params = new ReportRequest.ReportParams();
        params.sessionId = pcursor;
        SceneExtraInfo scenePageInfo = new SceneExtraInfo(scene);
        scenePageInfo.playedDuration = scene.getPageScene();
        params.clientInfo = scenePageInfo;
        params.startTime = param.mAuthorId;
        params.endTime = param.mTabId;
        StatusInfo statusInfo = new StatusInfo();
        statusInfo.density = pageCount;
        params.statusInfo = statusInfo;
        adRequest = new JsonRequest<NetworkRequest, AdResultData>() {
            @Override
            public NetworkRequest createRequest() {
                return buildRequest();
            }

            protected AdResultData parseResult(String jsonStr) throws JSONException {
                JSONObject json = new JSONObject(jsonStr);
                // The result is built with the scene held in the request's client info before the
                // JSON is parsed into it.
                AdResultData adResultData = new AdResultData(params.clientInfo.scene);
                adResultData.parseJson(json);
                return adResultData;
            }

            public ReportRequest buildRequest() {
                return new ReportRequest(params);
            }

            @Override
            protected AdResultData parseData(String jsonStr) throws JSONException {
                return parseResult(jsonStr);
            }
        };
        adRequest.request(new RequestCallback<NetworkRequest, AdResultData>() {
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
            public void onSuccess(NetworkRequest request, final AdResultData resultData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            mTemplates.clear();
                        }
                        // reportFeedLoad runs when the list is empty before new items are added,
                        // which covers a refresh and the first load.
                        if (mTemplates.isEmpty()) {
                            ReportHelper.reportFeedLoad();
                        }
                        List<AdTemplate> adTemplateList = new ArrayList<>();
                        // Only templates that pass isPhotoTemplate are kept; a page of five with
                        // two such templates adds two items, yet the cursor still moves to the
                        // server's value.
                        for (AdTemplate adTemplate : resultData.adTemplateList) {
                            if (AdTemplateUtils.isPhotoTemplate(adTemplate)) {
                                adTemplateList.add(adTemplate);
                            }
                        }
                        mTemplates.addAll(adTemplateList);
                        pcursor = resultData.pcursor;
                        notifyLoadFinish(refresh, 0);
                        loading = false;
                        pageCount++;
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancelling the request and clearing loading lets a later loadData start a new request at
        // once.
        if (adRequest != null) {
            adRequest.cancel();
        }
        loading = false;
    }

    public boolean canLoadMore() {
        // A null cursor never equals the fixed one-character value, so the first load is always
        // allowed.
        return !decode(0, 1, 5253).equals(pcursor);
    }
}
