package com.kwad.sdk.core.response.model;

/** A model that ReportInfoJsonParser reads and writes. */
public class ReportInfo extends JsonModelBase {
    public int reportId;
    public String content;
}
