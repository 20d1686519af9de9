package com.evromex.http.client;

import com.evromex.http.listener.HttpListener;
import com.evromex.http.manager.AsyncThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Runs HTTP requests on a thread pool with HttpURLConnection and answers each on its listener from the
 * worker thread: the body and headers for a 2xx status, else the status (or -1 when no answer came) and
 * a message. A cancelled request gets no answer.
 */
public class AsyncHttpClient {

    private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";

    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory sslSocketFactory;
    private ThreadPoolExecutor threadPool;
    private int connectTimeout = 10000;
    private Map<String, String> headers = new HashMap<>();
    private final Map<HttpListener, Call> calls = new ConcurrentHashMap<>();

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void setThreadPool(ThreadPoolExecutor threadPool) {
        this.threadPool = threadPool;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Headers sent with every request of this client. */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public void get(String url, Map<String, String> params, HttpListener listener) {
        get(url, null, params, listener);
    }

    public void get(String url, Map<String, String> headers, Map<String, String> params, HttpListener listener) {
        String query = encode(params);
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        submit("GET", url, headers, null, null, listener);
    }

    public void post(String url, Map<String, String> params, HttpListener listener) {
        submit("POST", url, null, encode(params), FORM, listener);
    }

    public void postJson(String url, String json, HttpListener listener) {
        postJson(url, json, null, listener);
    }

    public void postJson(String url, String json, Map<String, String> headers, HttpListener listener) {
        submit("POST", url, headers, json == null ? "" : json, JSON, listener);
    }

    public void cancel(HttpListener listener) {
        if (listener != null) {
            Call call = calls.remove(listener);
            if (call != null) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        for (HttpListener listener : calls.keySet()) {
            cancel(listener);
        }
    }

    private void submit(final String method, final String url, final Map<String, String> extraHeaders,
                        final String body, final String contentType, final HttpListener listener) {
        final Call call = new Call();
        if (listener != null) {
            calls.put(listener, call);
        }
        ThreadPoolExecutor pool = threadPool != null ? threadPool : AsyncThreadPoolManager.getInstance().getThreadPool();
        call.future = pool.submit(() -> {
            int status = -1;
            String text;
            Map<String, List<String>> responseHeaders = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn instanceof HttpsURLConnection) {
                    if (hostnameVerifier != null) {
                        ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                    }
                    if (sslSocketFactory != null) {
                        ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                    }
                }
                conn.setRequestMethod(method);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(connectTimeout);
                conn.setUseCaches(false);
                setHeaders(conn, headers);
                setHeaders(conn, extraHeaders);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = conn.getResponseCode();
                responseHeaders = conn.getHeaderFields();
                text = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            } catch (IOException | RuntimeException e) {
                text = String.valueOf(e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (call.cancelled || listener == null) {
                return;
            }
            calls.remove(listener, call);
            if (status >= 200 && status < 300) {
                listener.onRequestSuccess(text, responseHeaders);
            } else {
                listener.onRequestFailed(status, text);
            }
        });
        if (call.cancelled) {
            call.future.cancel(true);
        }
    }

    private static void setHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static final class Call {
        volatile boolean cancelled;
        volatile Future<?> future;

        void cancel() {
            cancelled = true;
            if (future != null) {
                future.cancel(true);
            }
        }
    }
}
