package com.velrimex.app.network.a;

import okhttp3.OkHttpClient;

/**
 * 对 OkHttpClient.Builder 的一项配置，例如添加拦截器
 */
public interface OkHttpConfig {

    void onOkHttpConfig(OkHttpClient.Builder builder);
}
