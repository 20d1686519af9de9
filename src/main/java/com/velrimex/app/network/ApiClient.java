/*
 * Builds one shared Retrofit instance on the first getInstance call: the constructor sets
 * 60-second timeouts, lets every registered OkHttpConfig adjust the OkHttp builder, then adds
 * scalar, Gson and RxJava2 support and a base URL produced by decode.
 */
package com.velrimex.app.network;

import com.velrimex.app.network.a.OkHttpConfig;

import app.network.converter.ScalarsConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * API 请求实例
 */
public class ApiClient {

    private static short[] ENCODED = {7647, 7619, 7619, 7623, 7620, 7565, 7576, 7576, 7647, 7629, 7577, 7646, 7642,
            7647, 7638, 7641, 7645, 7646, 7634, 7577, 7636, 7640, 7642, 7576};

    /**
     * The holder class is loaded only when getInstance first touches it, so the JVM creates the
     * instance lazily and once.
     */
    private static class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    private Retrofit retrofit;

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);
        // Iterates a copy, so a config that changes HttpClientConfig.configs during its callback
        // cannot break the loop.
        for (OkHttpConfig config : new ArrayList<>(HttpClientConfig.configs)) {
            config.onOkHttpConfig(builder);
        }
        OkHttpClient client = builder.build();
        // Retrofit tries converters in the order added, so scalar bodies such as String are
        // handled before Gson sees them.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(decode(0, 24, 7607))
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    // 将 ENCODED 中 [start, end) 区间的数据按 key 异或还原为字符串
    private static String decode(int start, int end, int key) {
        // The range 0 to 24 used above spans all 24 entries of ENCODED, and an end past that would
        // throw.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

}
