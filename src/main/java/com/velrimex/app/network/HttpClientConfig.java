package com.velrimex.app.network;

import com.velrimex.app.network.a.OkHttpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求客户端配置：ApiClient 创建 OkHttpClient 时按加入顺序依次应用
 */
public class HttpClientConfig {

    public static final List<OkHttpConfig> configs = new ArrayList<>();

    public static void configure(OkHttpConfig config) {
        configs.add(config);
    }
}
