package com.qq.e.comm.pi;

/**
 * A hybrid (web page) ad.
 */
public interface HADI {

    void loadUrl(String url);
}
