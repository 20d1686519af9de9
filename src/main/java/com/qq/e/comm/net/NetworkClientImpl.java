package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The SDK's HTTP client over HttpURLConnection. Requests wait in one queue, higher priority first, then
 * in the order they came.
 */
public class NetworkClientImpl implements NetworkClient {
    private static final NetworkClientImpl INSTANCE = new NetworkClientImpl();
    private final AtomicLong order = new AtomicLong();
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    public static NetworkClientImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void submit(Request request) {
        submit(request, Priority.Mid, null);
    }

    @Override
    public void submit(Request request, Priority priority, NetworkCallBack callback) {
        pool.execute(new Task(request, priority, callback));
    }

    @Override
    public void submit(Request request, Priority priority, NetworkCallBack callback, Executor executor) {
        if (executor == null) {
            submit(request, priority, callback);
        } else {
            executor.execute(new Task(request, priority, callback));
        }
    }

    private final class Task implements Runnable, Comparable<Task> {
        final Request request;
        final Priority priority;
        final NetworkCallBack callback;
        final long seq = order.incrementAndGet();

        Task(Request request, Priority priority, NetworkCallBack callback) {
            this.request = request;
            this.priority = priority == null ? Priority.Mid : priority;
            this.callback = callback;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = priority.compareTo(other.priority);
            return byPriority != 0 ? byPriority : Long.compare(seq, other.seq);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            Response response;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod(request.getMethod().name());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] postData = request.getPostData();
                if (request.getMethod() == Request.Method.POST && postData != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postData);
                    }
                }
                response = new Response(connection);
                if (callback == null) {
                    connection.getResponseCode();
                }
            } catch (Exception e) {
                if (connection != null) {
                    connection.disconnect();
                }
                if (callback != null) {
                    callback.onException(e);
                } else {
                    GDTLogger.w("request to " + request.getUrl() + " failed", e);
                }
                return;
            }
            try {
                if (callback != null) {
                    callback.onResponse(request, response);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
