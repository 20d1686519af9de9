package cn.zalretro.materialutil.request;

import cn.zalretro.materialutil.request.listener.ResponseListener;

import com.evromex.http.client.AsyncHttpClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 素材上报的网络请求：请求在后台线程组装后交给 HTTP 客户端，响应也在后台线程处理
 */
public class ReportHttpClient {

    private static volatile ReportHttpClient instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AsyncHttpClient httpClient = new AsyncHttpClient();

    public static ReportHttpClient getInstance() {
        if (instance == null) {
            synchronized (ReportHttpClient.class) {
                if (instance == null) {
                    instance = new ReportHttpClient();
                }
            }
        }
        return instance;
    }

    private ReportHttpClient() {
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * GET，参数已在 url 中
     */
    public void send(String url, Map<String, String> headers, Map<String, Object> params, ResponseListener listener) {
        executor.execute(new RequestTask(url, params, headers, RequestTask.METHOD_GET, listener));
    }

    /**
     * 以 JSON 正文 POST params
     */
    public void sendRequest(String url, Map<String, Object> params, Map<String, String> headers, ResponseListener listener) {
        executor.execute(new RequestTask(url, params, headers, RequestTask.METHOD_POST, listener));
    }
}
