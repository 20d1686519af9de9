package com.kwad.sdk.core.report;

import android.content.Context;

import com.kwad.sdk.core.log.KsLogger;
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
}
