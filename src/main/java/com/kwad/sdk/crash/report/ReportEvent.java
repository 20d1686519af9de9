package com.kwad.sdk.crash.report;

import org.json.JSONObject;

/** One crash or caught exception as the crash server takes it: the app's and the SDK's info with the exception. */
public class ReportEvent {
    public final JSONObject content;

    public ReportEvent(JSONObject content) {
        this.content = content;
    }
}
