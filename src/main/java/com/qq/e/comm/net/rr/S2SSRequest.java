package com.qq.e.comm.net.rr;

/**
 * A report to the SDK's server: its JSON posted.
 */
public class S2SSRequest extends PlainRequest {

    public S2SSRequest(String url, byte[] json) {
        super(url, Method.POST, json);
        addHeader("Content-Type", "application/json; charset=utf-8");
    }
}
