package com.qq.e.comm.net.rr;

/**
 * A request sent as it is given.
 */
public class PlainRequest extends Request {

    public PlainRequest(String url, Method method, byte[] postData) {
        super(url, method, postData);
    }
}
