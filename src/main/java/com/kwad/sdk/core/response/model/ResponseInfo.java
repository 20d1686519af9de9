package com.kwad.sdk.core.response.model;

/** A model that ResponseInfoConverter reads and writes. */
public class ResponseInfo extends JsonModelBase {
    public int resultCode;
    public String resultMessage;
    public int pageSize;
    public int pageNum;
    public String requestId;
    public String sessionId;
    public int totalCount;
    public int retryCount;
    public int interval;
    public int enabled;
}
