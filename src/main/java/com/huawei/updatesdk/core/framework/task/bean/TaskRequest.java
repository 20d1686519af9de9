package com.huawei.updatesdk.core.framework.task.bean;

/**
 * A store API request: the store's URL, the API method and the request body.
 */
public class TaskRequest {
    private final String url;
    private final String method;
    private final String requestBody;

    public TaskRequest(String url, String method, String requestBody) {
        this.url = url;
        this.method = method;
        this.requestBody = requestBody;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestBody() {
        return requestBody;
    }
}
