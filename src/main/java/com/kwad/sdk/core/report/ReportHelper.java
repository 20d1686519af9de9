package com.kwad.sdk.core.report;

import android.content.Context;

import com.kwad.sdk.core.deviceinfo.AppInfo;
import com.kwad.sdk.core.deviceinfo.DeviceInfo;
import com.kwad.sdk.core.deviceinfo.SceneExtraInfo;
import com.kwad.sdk.core.deviceinfo.StatusInfo;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.JsonRequest;
import com.kwad.sdk.core.network.RequestCallback;
import com.kwad.sdk.core.request.AdSubmitRequest;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.network.timing.RequestMetrics;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** The SDK's event reports, written to the log. */
public class ReportHelper {
    private static final String TAG = "ReportHelper";

    public static void init(Context context) {
        KsLogger.debug(TAG, "reports go to the log");
    }

    /** An H5 template at url could not be fetched or failed its checksum, for reason. */
    public static void reportTemplateLoadFailed(String url, String reason) {
        KsLogger.warn(TAG, "template load failed: " + url + " (" + reason + ")");
    }

    public static void reportAdLoadDuration(AdTemplate adTemplate, long duration) {
        KsLogger.debug(TAG, "ad of position " + adTemplate.posId + " loaded in " + duration + " ms");
    }

    public static void reportDuration(AdTemplate adTemplate, long duration) {
        reportAdLoadDuration(adTemplate, duration);
    }

    public static void reportRequestMetrics(RequestMetrics metrics) {
        KsLogger.debug(TAG, String.valueOf(metrics));
    }

    /** The profile page shows the author's videos under the tab named tabName. */
    public static void reportProfileTab(SceneImpl scene, String tabName) {
        KsLogger.debug(TAG, "profile tab " + tabName + " from entry scene " + scene.entryScene);
    }

    /** The user left a page of the content SDK by its back button. */
    public static void reportBackClick(SceneImpl scene) {
        KsLogger.debug(TAG, "back from entry scene " + (scene == null ? 0 : scene.entryScene));
    }

    /** The entry to a photo's tube was shown under the photo. */
    public static void reportTubeEnterShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "tube entry shown on photo " + AdTemplateUtils.getId(adTemplate));
    }

    public static void reportTubeEnterClick(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "tube entry clicked on photo " + AdTemplateUtils.getId(adTemplate));
    }

    /** The user acted on an item: the action's name and, where given, what it acted on (a rank, ...). */
    public static void reportAction(AdTemplate adTemplate, String action, String extra) {
        reportActionWithType(adTemplate, 0, action, extra);
    }

    public static void reportActionWithType(AdTemplate adTemplate, int type, String action, String extra) {
        KsLogger.debug(TAG, "action " + action + " (" + type + ") on " + AdTemplateUtils.getId(adTemplate)
                + (extra == null ? "" : " at " + extra));
    }

    public static void reportSplashPreload() {
        KsLogger.debug(TAG, "splash preload");
    }

    public static void reportSplashPreloadCount(int count) {
        KsLogger.debug(TAG, "splash ads to preload: " + count);
    }

    public static void reportSplashLoadStart() {
        KsLogger.debug(TAG, "splash load");
    }

    /** result: 0 preload failed, 1 shown preloaded, 2 preloaded now, 3 failed, 4 timed out. */
    public static void reportSplashLoadResult(int result) {
        KsLogger.debug(TAG, "splash load result " + result);
    }

    public static void reportPushLaunch(String pushParam) {
        KsLogger.debug(TAG, "content page opened from a push: " + pushParam);
    }

    public static void reportSchemaLaunch(Map<String, String> params) {
        KsLogger.debug(TAG, "content page opened from a schema: " + params);
    }

    /** The item page's first frame image at url could not be loaded. */
    public static void reportImageLoadFailed(AdTemplate adTemplate, String url) {
        KsLogger.warn(TAG, "first frame of " + adTemplate.mUniqueId + " failed to load: " + url);
    }

    /** switchType: 1 came from the page before, 2 from the page after, 3 the same page again. */
    public static void reportPageEnter(AdTemplate adTemplate, int switchType) {
        KsLogger.debug(TAG, "page enter " + adTemplate.mUniqueId + " switch " + switchType);
    }

    public static void reportEntryShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "entry show " + adTemplate.mUniqueId);
    }

    public static void reportFeedShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "feed show " + adTemplate.mUniqueId);
    }

    public static void reportSlideShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "slide show " + adTemplate.mUniqueId);
    }

    public static void reportDrawShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "draw show " + adTemplate.mUniqueId);
    }

    /** The side panel of the item's author opened. */
    public static void reportProfileEnter(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "profile enter " + adTemplate.mUniqueId);
    }

    /** An action (such as 5, a click) on a part of the item's page (such as 3, its author). */
    public static void reportAction(AdTemplate adTemplate, int actionType, int itemType) {
        KsLogger.debug(TAG, "action " + actionType + " on " + itemType + " of " + adTemplate.mUniqueId);
    }

    public static void reportHorizontalShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "horizontal show " + adTemplate.mUniqueId);
    }

    /**
     * How long an item page was on screen (pageDuration) and its video played (videoDuration), in
     * ms; playType 1 when it ended on a completion, 2 otherwise; the sound and screen states.
     */
    public static void reportPlayDuration(SceneImpl scene, AdTemplate adTemplate, long videoDuration, int playType,
                                          long pageDuration, int volumeState, int screenState, int extra) {
        KsLogger.info(TAG, "play duration " + adTemplate.mUniqueId + ": played " + videoDuration + " ms, on screen "
                + pageDuration + " ms, play type " + playType + ", volume " + volumeState + ", screen " + screenState
                + (scene == null ? "" : ", position " + scene.getPosId()));
    }

    /** stayTime: ms from the page coming up to its video playing. */
    public static void reportPlayStart(AdTemplate adTemplate, long stayTime, String playInfo) {
        KsLogger.info(TAG, "play start " + adTemplate.mUniqueId + " after " + stayTime + " ms " + playInfo);
    }

    public static void reportVideoReplay(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "replay " + adTemplate.mUniqueId);
    }

    public static void reportVideoPlayStart(AdTemplate adTemplate, long stayTime, String sessionId, String resolution) {
        KsLogger.info(TAG, "play start " + adTemplate.mUniqueId + " after " + stayTime + " ms, session " + sessionId
                + ", " + resolution);
    }

    public static void reportVideoPlayComplete(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "play complete " + adTemplate.mUniqueId);
    }

    /** pausePeriod: ms played since the last start or resume, -1 when unknown. */
    public static void reportVideoPause(SceneImpl scene, AdTemplate adTemplate, long pausePeriod) {
        KsLogger.debug(TAG, "pause " + adTemplate.mUniqueId + " after " + pausePeriod + " ms");
    }

    public static void reportVideoResume(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "resume " + adTemplate.mUniqueId);
    }

    /** action: 2 forward, 1 back; distance in s from start (ms). */
    public static void reportVideoSeek(AdTemplate adTemplate, int action, long distance, long start) {
        KsLogger.debug(TAG, "seek " + adTemplate.mUniqueId + " " + action + " by " + distance + " s from " + start);
    }

    /** The prompt to play on mobile data was shown, and agreed to. */
    public static void reportMobileNetworkTipShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "mobile data prompt for " + adTemplate.mUniqueId);
    }

    public static void reportMobileNetworkTipClick(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "mobile data play agreed for " + adTemplate.mUniqueId);
    }

    /** playTime: ms from the last start to the completion, -1 when none was seen. */
    public static void reportPlayFinish(SceneImpl scene, AdTemplate adTemplate, long playTime) {
        KsLogger.debug(TAG, "play finish " + adTemplate.mUniqueId + " after " + playTime + " ms");
    }

    public static void reportRepeatPlay(AdTemplate adTemplate, int count) {
        KsLogger.debug(TAG, "repeat play " + adTemplate.mUniqueId);
    }

    /** direction: 3 moved to a later page, 2 to an earlier one, 1 neither. */
    public static void reportSlideDirection(AdTemplate adTemplate, long time, int direction) {
        KsLogger.debug(TAG, "slide " + direction + " to " + adTemplate.mUniqueId + " at " + time);
    }

    /** A template meant for the host's item has neither an item nor an ad to show. */
    public static void reportSubShowError(AdTemplate adTemplate) {
        KsLogger.warn(TAG, "no item to show for " + adTemplate.mUniqueId);
    }

    public static void reportSubShowShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "host item show " + adTemplate.mUniqueId);
    }

    /** An item of a list was seen; page names the list. */
    public static void reportItemPv(AdTemplate adTemplate, String page) {
        KsLogger.info(TAG, "item pv " + AdTemplateUtils.getId(adTemplate) + " on " + page);
    }

    /** An item of a list was tapped; clickType 1 opened it, page names the list. */
    public static void reportItemClick(AdTemplate adTemplate, int clickType, String page) {
        KsLogger.info(TAG, "item click " + AdTemplateUtils.getId(adTemplate) + " type " + clickType + " on " + page);
    }

    public static void reportAggregateEntranceShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "aggregate entrance show " + adTemplate.mUniqueId);
    }

    public static void reportAggregateEntranceClick(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "aggregate entrance click " + adTemplate.mUniqueId);
    }

    public static void reportAggregateEntranceClose(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "aggregate entrance close " + adTemplate.mUniqueId);
    }

    /** The trend entry under a video showed; it was tapped: 1 the entry, 2 its extra button. */
    public static void reportTrendEnterShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "trend entry show " + AdTemplateUtils.getId(adTemplate));
    }

    public static void reportTrendEnterClick(AdTemplate adTemplate, int clickType) {
        KsLogger.debug(TAG, "trend entry click " + clickType + " on " + AdTemplateUtils.getId(adTemplate));
    }

    /** The trends page's trend list panel opened; a trend in it was picked; it closed, for panelState. */
    public static void reportTrendPanelShow(SceneImpl scene) {
        KsLogger.debug(TAG, "trend panel show at entry scene " + scene.entryScene);
    }

    public static void reportTrendItemClick(SceneImpl scene, long trendId, String trendName) {
        KsLogger.debug(TAG, "trend " + trendId + " (" + trendName + ") picked at entry scene " + scene.entryScene);
    }

    public static void reportTrendPanelClose(SceneImpl scene, int panelState) {
        KsLogger.debug(TAG, "trend panel close " + panelState + " at entry scene " + scene.entryScene);
    }

    /** A feed page was asked for: 1 by a pull refresh, 2 for more at the end, 3 for the next pages ahead. */
    public static void reportRequestType(SceneImpl scene, int requestType) {
        KsLogger.debug(TAG, "feed request " + requestType + " at position " + scene.getPosId());
    }

    /** The content feed's templates came in ahead of its pages, for several positions at once. */
    public static void reportTemplatesLoaded(List<AdTemplate> adTemplates) {
        KsLogger.debug(TAG, adTemplates.size() + " templates prefetched");
    }

    public static void reportShareShow(AdTemplate adTemplate) {
        KsLogger.debug(TAG, "share shown for " + AdTemplateUtils.getId(adTemplate));
    }

    public static void reportShareResult(AdTemplate adTemplate, boolean success) {
        KsLogger.debug(TAG, "share of " + AdTemplateUtils.getId(adTemplate) + (success ? " done" : " failed"));
    }

    public static void reportLike(AdTemplate adTemplate, long commentId) {
        KsLogger.debug(TAG, "comment " + commentId + " liked");
    }

    public static void reportUnlike(AdTemplate adTemplate, long commentId) {
        KsLogger.debug(TAG, "comment " + commentId + " unliked");
    }

    /** The reason the user reported the item for goes to the server: the item's id and the reason's id. */
    public static void reportSubmit(AdTemplate adTemplate, final int reportId) {
        final AdSubmitRequest.AdSubmitParams params = new AdSubmitRequest.AdSubmitParams();
        params.adInfo = new SceneExtraInfo(adTemplate.mAdScene);
        params.sceneInfo = new StatusInfo();
        params.sourceId = String.valueOf(AdTemplateUtils.getId(adTemplate));
        params.sceneType = reportId;
        new JsonRequest<AdSubmitRequest, BaseResultData>() {
            @Override
            protected AdSubmitRequest buildRequest() {
                return new AdSubmitRequest(params);
            }

            @Override
            protected BaseResultData parseData(String json) throws org.json.JSONException {
                BaseResultData result = new BaseResultData();
                result.parseJson(new org.json.JSONObject(json));
                return result;
            }
        }.execute(new RequestCallback<AdSubmitRequest, BaseResultData>() {
            @Override
            public void onError(AdSubmitRequest request, int code, String msg) {
                KsLogger.warn(TAG, "report " + reportId + " failed: " + code + " " + msg);
            }
        });
    }

    /** The app's and the device's info that goes with a report, as the SDK's requests carry it. */
    public static JSONObject getReportInfo() {
        JSONObject info = new JSONObject();
        JsonUtils.putValue(info, "appInfo", AppInfo.collect());
        JsonUtils.putValue(info, "deviceInfo", DeviceInfo.create());
        return info;
    }

    /** A player was asked to start a video. */
    public static void onStartPlay() {
        KsLogger.debug(TAG, "play asked");
    }

    /** The feed's list was empty and a page of it came in. */
    public static void reportFeedLoad() {
        KsLogger.debug(TAG, "feed loaded");
    }
}
