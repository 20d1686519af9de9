package com.evromex.http.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool that runs the HTTP requests of the libraries.
 */
public class AsyncThreadPoolManager {

    private static final AsyncThreadPoolManager INSTANCE = new AsyncThreadPoolManager();

    private final ThreadPoolExecutor threadPool;

    private AsyncThreadPoolManager() {
        threadPool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "async-http");
            thread.setDaemon(true);
            return thread;
        });
        threadPool.allowCoreThreadTimeOut(true);
    }

    public static AsyncThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
