package com.kwad.sdk.core.report;

import com.kwad.sdk.core.log.KsLogger;

/** The SDK's event reports; until the report upload is joined they go to the log. */
public class ReportHelper {
    /** An H5 template at url could not be fetched or failed its checksum, for reason. */
    public static void reportTemplateLoadFailed(String url, String reason) {
        KsLogger.warn("ReportHelper", "template load failed: " + url + " (" + reason + ")");
    }
}
