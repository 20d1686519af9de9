package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.json.JsonBuilder;
import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.network.HttpRequestSender;

/**
 * Reports what became of a pushed message (arrived, shown, clicked, cancelled, its display
 * window) to the push service, as an encrypted POST (HttpRequestSender) off the caller's thread.
 */
public class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";

    public static void reportArrived(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        report(context, "arrived", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportShow(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        report(context, "show", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        report(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        reportClick(context, packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    /** A message with a display window: where now lies in it (code 2200 past, 2201 in, 2202 before). */
    public static void reportDisplayEvent(Context context, String packageName, int code, String taskId, String deviceId) {
        report(context, "display_" + code, packageName, deviceId, taskId, null, null, 0);
    }

    /** A notification the push service cancelled. */
    public static void reportCancel(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp) {
        report(context, "cancel", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void c(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        report(context, "c", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    public static void d(Context context, String packageName, String deviceId, String taskId, String seqId, String pushTimestamp, long delayedReportMillis) {
        report(context, "d", packageName, deviceId, taskId, seqId, pushTimestamp, delayedReportMillis);
    }

    private static void report(final Context context, String event, String packageName, String deviceId, String taskId,
                               String seqId, String pushTimestamp, long delayedReportMillis) {
        JsonBuilder json = new JsonBuilder();
        json.put("event", event);
        json.put("package", packageName);
        json.put("deviceId", deviceId);
        json.put("taskId", taskId);
        json.put("seqId", seqId);
        json.put("pushTimestamp", pushTimestamp);
        json.put("delayedReportMillis", String.valueOf(delayedReportMillis));
        final String body = json.toString();
        DebugLogger.i(TAG, body);
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpRequestSender.getInstance(context).sendRequest("POST", null, body);
            }
        });
    }
}
