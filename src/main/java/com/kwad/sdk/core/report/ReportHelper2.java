package com.kwad.sdk.core.report;

import com.kwad.sdk.core.deviceinfo.AppInfo;
import com.kwad.sdk.core.deviceinfo.DeviceInfo;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

/** The SDK's reports beside ReportHelper's. */
public class ReportHelper2 {

    /** The app's and the device's info that goes with a report, as the SDK's requests carry it. */
    public static JSONObject getReportInfo() {
        JSONObject info = new JSONObject();
        JsonUtils.putValue(info, "appInfo", AppInfo.collect());
        JsonUtils.putValue(info, "deviceInfo", DeviceInfo.create());
        return info;
    }

    /** A player was asked to start a video. */
    public static void onStartPlay() {
        KsLogger.debug("ReportHelper2", "play asked");
    }

    /** The feed's list was empty and a page of it came in. */
    public static void reportFeedLoad() {
        KsLogger.debug("ReportHelper2", "feed loaded");
    }
}
