package com.kwad.sdk.contentalliance.home.loader;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.related.RelatedVideoDetailParam;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the videos related to one photo by the server's cursor. The list the related grid showed,
 * handed on through HomeCacheManager, is its first page; the pages after it come from the server.
 */
public class RelatedFeedLoader extends FeedLoaderBase {
    private final SceneImpl scene;
    private final RelatedVideoDetailParam param;
    private String pcursor;
    private boolean more = true;
    private boolean loading;
    private JsonRequest<RelatedRequest, AdResultData> request;

    public RelatedFeedLoader(SceneImpl scene, RelatedVideoDetailParam param) {
        this.scene = scene;
        this.param = param;
    }

    @Override
    public void loadData(final boolean refresh, boolean fromPull, int requestType) {
        if (loading) {
            return;
        }
        loading = true;
        notifyLoadStart(refresh, fromPull, requestType, 0);
        if (refresh) {
            pcursor = null;
            more = true;
        }
        if (HomeCacheManager.hasCachedTemplates()) {
            final List<AdTemplate> cached = HomeCacheManager.getCachedTemplates();
            HomeCacheManager.clearCachedTemplates();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTemplates.clear();
                    mTemplates.addAll(cached);
                    // the grid's loader stamped each template with the cursor after its page
                    pcursor = cached.get(cached.size() - 1).mPcursor;
                    ReportHelper.reportFeedLoad();
                    notifyLoadFinish(true, 0);
                    loading = false;
                }
            });
            return;
        }
        if (!more) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadError(ErrorCode.NO_MORE_DATA.code, ErrorCode.NO_MORE_DATA.msg);
                    loading = false;
                }
            });
            return;
        }
        final String cursor = pcursor;
        request = new JsonRequest<RelatedRequest, AdResultData>() {
            @Override
            protected RelatedRequest createRequest() {
                return new RelatedRequest(scene, param.mSourcePhotoId, cursor);
            }

            @Override
            protected AdResultData parseData(String json) throws JSONException {
                AdResultData resultData = new AdResultData(scene);
                resultData.parseJson(new JSONObject(json));
                return resultData;
            }
        };
        request.request(new RequestCallback<RelatedRequest, AdResultData>() {
            @Override
            public void onError(RelatedRequest networkRequest, final int errorCode, final String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadError(errorCode, errorMsg);
                        loading = false;
                    }
                });
            }

            @Override
            public void onSuccess(RelatedRequest networkRequest, final AdResultData resultData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            mTemplates.clear();
                        }
                        if (mTemplates.isEmpty()) {
                            ReportHelper.reportFeedLoad();
                        }
                        for (AdTemplate adTemplate : resultData.adTemplateList) {
                            adTemplate.mPcursor = resultData.pcursor;
                        }
                        mTemplates.addAll(resultData.adTemplateList);
                        pcursor = resultData.pcursor;
                        // an empty page is the end of the related videos
                        more = !resultData.adTemplateList.isEmpty();
                        notifyLoadFinish(refresh, 0);
                        loading = false;
                    }
                });
            }
        });
    }

    @Override
    public boolean hasMore() {
        return more;
    }

    @Override
    public void release() {
        super.release();
        if (request != null) {
            request.cancel();
        }
        loading = false;
    }

    /** Asks for the page of a photo's related videos at a cursor (none: the first page). */
    static class RelatedRequest extends BaseRequest {
        RelatedRequest(SceneImpl scene, String photoId, String pcursor) {
            put("sceneInfo", new SceneExtraInfo(scene));
            putString("photoId", photoId);
            putString("pcursor", pcursor);
        }

        @Override
        public String getUrl() {
            return ApiEndpoints.getRelatedFeedUrl();
        }
    }
}
