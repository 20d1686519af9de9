package com.kwad.sdk.crash.report.request;

import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.http.HttpUrlUtils;
import com.kwad.sdk.crash.report.ReportEvent;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.List;

/** Posts report events to the crash server as one JSON body. */
public class ReportRequest {

    /** True once the server took the events. */
    public boolean send(List<ReportEvent> events) {
        JSONArray array = new JSONArray();
        for (ReportEvent event : events) {
            array.put(event.content);
        }
        JSONObject body = new JSONObject();
        JsonUtils.putValue(body, "events", array);
        HttpResponse response = HttpUrlUtils.post(ApiEndpoints.getCrashReportUrl(), null, body.toString(), true);
        return response.code == HttpURLConnection.HTTP_OK;
    }
}
