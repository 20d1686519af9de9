package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class AdLogReporter {
    /** A model that ReportInfoConverter reads and writes. */
    public static class ReportInfo2 extends JsonModelBase {
        public int type;
        public String content;
    }
}
