/*
 * Loads pages of feed items for the home page and keeps the item the user entered with in the
 * list. loadData blocks concurrent calls with the loading flag and builds a request from the
 * current cursor, the scene and that entry template. On success it posts to mHandler to clear the
 * list on refresh, store the new cursor, merge the page through mergeTemplates and notify
 * listeners. Some errors add the entry template alone and finish normally instead of reporting an
 * error. setTemplate must be called before loadData, and release cancels any request in flight and
 * clears the loading flag.
 */
package com.kwad.sdk.contentalliance.home.feed;

import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.request.ReportRequest;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.contentalliance.home.loader.FeedLoaderBase;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedLoader extends FeedLoaderBase {

    private static short[] ENCODED = {4527};

    /**
     * Cursor from the last successful page, null before the first one; hasMore compares it with
     * the value decoded from ENCODED to tell when paging has ended.
     */
    private String pcursor;
    private SceneImpl scene;
    private JsonRequest<NetworkRequest, AdResultData> pageRequest;
    /**
     * Entry template from setTemplate; loadData and mergeTemplates dereference it, so it must be
     * non-null before loading.
     */
    private AdTemplate template;
    /**
     * Set when loadData starts and cleared only in runnables posted to mHandler or in release, so
     * a second call made before the first result arrives is dropped.
     */
    private boolean loading = false;

    // 异或解码字符串表中的一段
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    public HomeFeedLoader(SceneImpl scene) {
        this.scene = scene;
    }

    /**
     * Merges a fetched page into mTemplates so the entry template ends up there once. An incoming
     * item with the same photo id is removed if the entry template is already listed; otherwise
     * that item is replaced in place by the entry template. Example: entry T has id 42, mTemplates
     * lacks T and the page is [A, B(42), C]; the page becomes [A, T, C] and is appended.
     */
    private void mergeTemplates(List<AdTemplate> templateList) {
        long id = PhotoInfoUtils.getPhotoId(template.photoInfo);
        Iterator<AdTemplate> iterator = templateList.iterator();
        while (iterator.hasNext()) {
            AdTemplate next = iterator.next();
            if (id == PhotoInfoUtils.getPhotoId(next.photoInfo)) {
                if (mTemplates.contains(template)) {
                    iterator.remove();
                } else {
                    // set is not a structural change, so the iterator stays valid; indexOf finds
                    // the first equal element.
                    templateList.set(templateList.indexOf(next), template);
                }
            }
            next.mIsLeftSlipStatus = 1;//所有视频都允许进行左滑操作
        }
        mTemplates.addAll(templateList);

        // With no matching id, T is still added: appended while the list holds 3 or fewer items,
        // otherwise inserted at index 2. Example: 5 items after addAll puts T third, while 2 items
        // puts it last.
        if (!mTemplates.contains(template)) {

            if (mTemplates.size() <= 3) {
                mTemplates.add(template);
            } else {
                mTemplates.add(2, template);
            }
        }
    }

    @Override
    public void loadData(final boolean refresh, boolean isFirstPage, final int pageType) {
        // 避免重复请求
        if (loading) {
            return;
        }
        loading = true;

        // Even with no more pages, the error is delivered later through mHandler, and loading is
        // reset there, not here.
        if (!hasMore()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadError(ErrorCode.NO_MORE_DATA.code, ErrorCode.NO_MORE_DATA.msg);
                    loading = false;
                }
            });
            return;
        }

        notifyLoadStart(refresh, isFirstPage, pageType, 0);

        // Parameters take the cursor, scene details and the entry template's author id; a null
        // template throws NullPointerException at the photoInfo read.
        final ReportRequest.ReportParams params = new ReportRequest.ReportParams();
        params.sessionId = pcursor;
        SceneExtraInfo clientInfo = new SceneExtraInfo(scene);
        clientInfo.playedDuration = scene.getPageScene();
        params.clientInfo = clientInfo;
        params.startTime = PhotoInfoUtils.getAuthorId(template.photoInfo);
        StatusInfo statusInfo = new StatusInfo();
        params.statusInfo = statusInfo;

        pageRequest = new JsonRequest<NetworkRequest, AdResultData>() {
            @Override
            protected NetworkRequest createRequest() {
                return new ReportRequest(params);
            }

            @Override
            protected AdResultData parseData(String jsonStr) throws JSONException {
                JSONObject jsonObject = new JSONObject(jsonStr);
                AdResultData resultData = new AdResultData(scene);
                resultData.parseJson(jsonObject);
                return resultData;
            }
        };

        pageRequest.request(new RequestCallback<NetworkRequest, AdResultData>() {
            @Override
            public void onError(NetworkRequest request, final int errorCode, final String msg) {
                // A network error, or an empty result while nothing is listed yet, falls back to
                // showing the entry template alone if it is not already present, and the load then
                // finishes normally. Every other case is reported as an error.
                if ((ErrorCode.NETWORK_ERROR.code == errorCode
                        || (mTemplates.isEmpty() && ErrorCode.EMPTY_RESULT.code == errorCode))
                        && !mTemplates.contains(template)) {
                    // 加载失败时仍保留进入时的视频
                    mTemplates.add(template);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoadFinish(refresh, 0);
                            loading = false;
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoadError(errorCode, msg);
                            loading = false;
                        }
                    });
                }
            }

            @Override
            public void onSuccess(NetworkRequest request, AdResultData data) {
                final AdResultData resultData = data;
                // All list changes and notifications run on mHandler's thread, and loading clears
                // only after the merge and notify.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is empty at the next check on the first page and after every
                        // refresh, so reportFeedLoad fires in both cases.
                        if (refresh) {
                            mTemplates.clear();
                        }
                        if (mTemplates.isEmpty()) {
                            ReportHelper.reportFeedLoad();
                        }
                        // The cursor is stored before loading clears, so the next hasMore check
                        // already reflects this page.
                        pcursor = resultData.pcursor;
                        mergeTemplates(resultData.adTemplateList);
                        notifyLoadFinish(refresh, 0);
                        loading = false;
                    }
                });
            }
        });
    }

    public void setTemplate(AdTemplate template) {
        this.template = template;
    }

    @Override
    public void release() {
        super.release();
        // Clears loading so a later loadData is not blocked by the cancelled request.
        loading = false;
        if (pageRequest != null) {
            pageRequest.cancel();
        }
    }

    /** No page has come in yet. */
    public boolean isFirstPage() {
        return mTemplates.isEmpty();
    }

    public boolean hasMore() {
        // equals with a null argument returns false, so a null pcursor before the first page
        // counts as having more.
        String targetCursor = decode(0, 1, 4511);
        return !targetCursor.equals(pcursor);
    }
}
