package com.velrimex.app.network;

/**
 * 由 ApiClient 的 Retrofit 创建接口实例
 */
public class RetrofitFactory {

    public static <T> T create(Class<T> service) {
        return ApiClient.getInstance().getRetrofit().create(service);
    }
}
