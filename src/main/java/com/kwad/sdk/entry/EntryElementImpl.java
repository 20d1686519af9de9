package com.kwad.sdk.entry;

import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.core.request.AdListReportRequest;

import org.json.JSONObject;

/** A content entry: the request it was loaded with and the entry the server sent. */
public class EntryElementImpl implements KsEntryElement {
    private AdListReportRequest.AdListReportParams params;
    private JSONObject entryInfo;

    public void setParams(AdListReportRequest.AdListReportParams params) {
        this.params = params;
    }

    public void setEntryInfo(JSONObject entryInfo) {
        this.entryInfo = entryInfo;
    }
}
