package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.JsonModelBase;

public class ReportData {
    /** A model that ReportDetailParser reads and writes. */
    public static class ReportDetail extends JsonModelBase {
        public int type;
        public int subType;
        public int source;
        public int status;
        public String url;
        public int width;
        public int height;
        public int duration;
        public String title;
        public String desc;
        public int index;
        public int count;
        public String name;
        public String content;
        public int errorCode;
        public int errorType;
        public long timestamp;
        public int sequence;
        public int flag;
    }
}
