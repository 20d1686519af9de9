package com.kwad.sdk.core.report;

import android.content.Context;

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

import java.util.Map;

/** The SDK's event reports; until the report upload is joined they go to the log. */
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
            protected BaseResultData parseData(String str) throws org.json.JSONException {
                BaseResultData result = new BaseResultData();
                result.parseJson(new org.json.JSONObject(str));
                return result;
            }
        }.execute(new RequestCallback<AdSubmitRequest, BaseResultData>() {
            @Override
            public void onError(AdSubmitRequest request, int code, String msg) {
                KsLogger.warn(TAG, "report " + reportId + " failed: " + code + " " + msg);
            }
        });
    }
}
