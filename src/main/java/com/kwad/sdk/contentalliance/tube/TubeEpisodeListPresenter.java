/*
 * Loads the episode list of one tube page by page into the inherited template list. A
 * TubeEpisodeRequester does the network work, and its callback appends each page and counts pages.
 * The loading flag lets only one load run at a time: loadData sets it, and it is cleared by the
 * callback's onError or onFinish, or by the cache runnable. When HomeCacheManager holds a cached
 * list, that list is used instead of a request. Each template appended from a response is marked
 * as an episode-list item, which TubeEnterView reads to hide its entry bar.
 */
package com.kwad.sdk.contentalliance.tube;

import com.kwad.sdk.contentalliance.home.HomeCacheManager;
import com.kwad.sdk.contentalliance.home.loader.FeedLoaderBase;
import com.kwad.sdk.contentalliance.tube.episode.TubeEpisodeDetailParam;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 短剧剧集加载器。
 */
public class TubeEpisodeListPresenter extends FeedLoaderBase {

    // XOR-encoded text, decoded on use by decode()
    private static final short[] ENCODED_STRINGS = {8021, 8022, 8024, 8029, 8061, 8024, 8013, 8024, 7961, 8016, 8010,
            8043, 8028, 8031, 8011, 8028, 8010, 8017, 7940, 9058, 9031, 9042, 9031, 9056, 9027, 9042, 9029, 9038, 9027,
            9044, 9074, 9043, 9028, 9027, 9071, 9035, 9046, 9034};

    private static final short[] CALLBACK_ENCODED_STRINGS = {6264, 6265, 6212, 6242, 6260, 6260, 6258, 6244, 6244,
            6199, 6215, 6271, 6264, 6243, 6264, 6238, 6259, 6186, 6825, -29617, -6765, 9814, 9843, 9830, 9843, 9812,
            9847, 9830, 9841, 9850, 9847, 9824, 9798, 9831, 9840, 9847, 9819, 9855, 9826, 9854};

    /**
     * Pages appended since the list was last emptied. onSuccess increments it after each page, so
     * the first finished page reports 1.
     */
    private int pageCount;

    /**
     * Episode total from the detail param. Once the list holds this many, a load with pullRefresh
     * set ends in NO_MORE_DATA without a request.
     */
    private long totalEpisodeCount;

    /**
     * True from the start of a load until its error, its finish or the cache hand-over; a loadData
     * call in between is ignored.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    private SceneImpl scene;

    private TubeEpisodeRequester requester;

    /**
     * Builds a string of end minus start chars by XOR-ing each short from start up to, but not
     * including, end with key.
     */
    private static String decode(short[] data, int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }

    public TubeEpisodeListPresenter(SceneImpl scene, TubeEpisodeDetailParam detailParam) {
        this.scene = scene;
        totalEpisodeCount = detailParam.mTotalEpisodeCount;
        // The requestCallback field is already set here, because Java runs field initializers
        // before the constructor body.
        requester = new TubeEpisodeRequester(scene, detailParam.mTubeId, requestCallback);
    }

    private TubeEpisodeRequester.RequestCallback requestCallback
            = new TubeEpisodeRequester.RequestCallback() {
        @Override
        public void onStart(boolean isLoadMore) {
        }

        @Override
        public void onError(boolean isLoadMore, int errorCode, String errorMsg) {
            notifyLoadError(errorCode, errorMsg);
            loading.set(false);
        }

        @Override
        public void onSuccess(boolean isLoadMore, AdResultData response) {
            // An empty list means this is the first page, so counting restarts at 0 and a feed
            // load is reported.
            if (mTemplates.isEmpty()) {
                pageCount = 0;
                ReportHelper.reportFeedLoad();
            }
            for (AdTemplate adTemplate : response.adTemplateList) {
                adTemplate.mIsTubeEpisodeList = true;
                KsLogger.debug(decode(CALLBACK_ENCODED_STRINGS, 21, 40, 9746),
                        decode(CALLBACK_ENCODED_STRINGS, 0, 18, 6167) + PhotoInfoUtils.getPhotoId(adTemplate.photoInfo)
                        + decode(CALLBACK_ENCODED_STRINGS, 18, 21, 6793)
                        + PhotoInfoUtils.getEpisodeName(adTemplate.photoInfo));
            }
            mTemplates.addAll(response.adTemplateList);
            pageCount++;
        }

        @Override
        public void onFinish(boolean isLoadMore) {
            // The requester calls this only after onSuccess, so pageCount already includes the new
            // page.
            notifyLoadFinish(false, pageCount);
            loading.set(false);
        }
    };

    /**
     * Photo id of the last loaded template, or 0 when nothing is loaded, as right after a refresh.
     */
    private long getLastPhotoId() {
        if (mTemplates == null || mTemplates.isEmpty()) {
            return 0L;
        }
        AdTemplate lastTemplate = mTemplates.get(mTemplates.size() - 1);
        return PhotoInfoUtils.getPhotoId(lastTemplate.photoInfo);
    }

    @Override
    public void loadData(boolean refresh, boolean pullRefresh, int pageSize) {
        // Example: with 20 episodes in total and 20 loaded, this returns before the loading flag
        // is touched, so later loads are not blocked.
        if (pullRefresh && mTemplates.size() >= totalEpisodeCount) {
            notifyLoadError(ErrorCode.NO_MORE_DATA.code, ErrorCode.NO_MORE_DATA.msg);
            return;
        }
        KsLogger.debug(decode(ENCODED_STRINGS, 19, 38, 8998), decode(ENCODED_STRINGS, 0, 19, 7993) + refresh);
        // getAndSet returns the old value, so a call made while a load is running returns without
        // sending a start notice.
        if (loading.getAndSet(true)) {
            return;
        }
        notifyLoadStart(refresh, pullRefresh, pageSize, pageCount);
        // A cached list replaces the current one and is cleared, so it is used only once. Finish
        // is reported with page 0, and the next load then counts from page 1.
        // It is handed over on the main queue, as a request's result is, after the page's listeners are set.
        if (HomeCacheManager.hasCachedTemplates()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTemplates.clear();
                    pageCount = 0;
                    ReportHelper.reportFeedLoad();
                    mTemplates.addAll(HomeCacheManager.getCachedTemplates());
                    HomeCacheManager.clearCachedTemplates();
                    notifyLoadFinish(refresh, pageCount);
                    pageCount++;
                    loading.set(false);
                }
            });
            return;
        }
        // Clearing first makes getLastPhotoId return 0, so the request starts from the first
        // episode.
        if (refresh) {
            mTemplates.clear();
            pageCount = 0;
        }

        // pullRefresh is passed on as the requester's isLoadMore flag.
        requester.loadEpisodes(pullRefresh, getLastPhotoId());
    }

    @Override
    public void release() {
        // Releasing the requester cancels its request and drops this callback, so no late page is
        // appended after release.
        super.release();

        requester.release();
    }

}
