package com.qq.e.comm.net.rr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the SDK's HTTP client.
 */
public abstract class Request {

    public enum Method {
        GET, POST
    }

    private final String url;
    private final Method method;
    private final byte[] postData;
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url, Method method, byte[] postData) {
        this.url = url;
        this.method = method;
        this.postData = postData;
    }

    public String getUrl() {
        return url;
    }

    public Method getMethod() {
        return method;
    }

    public byte[] getPostData() {
        return postData;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
