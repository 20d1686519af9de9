package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * One request to one GRS URL; the subclasses make it.
 */
public abstract class BaseGrsTask {
    protected GrsResponse response;

    private final String url;
    private final int index;
    private final RequestConfig requestConfig;
    private final Context context;
    private final String grsParasKey;

    public BaseGrsTask(String url, int index, RequestConfig requestConfig, Context context, String grsParasKey) {
        this.url = url;
        this.index = index;
        this.requestConfig = requestConfig;
        this.context = context;
        this.grsParasKey = grsParasKey;
    }

    public abstract GrsResponse executeRequest();

    public Callable<GrsResponse> toCallable() {
        return new Callable<GrsResponse>() {
            @Override
            public GrsResponse call() {
                return executeRequest();
            }
        };
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public Context getContext() {
        return context;
    }

    public String getGrsParasKey() {
        return grsParasKey;
    }
}
