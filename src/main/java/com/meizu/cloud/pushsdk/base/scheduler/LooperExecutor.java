package com.meizu.cloud.pushsdk.base.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on one looper's thread; TaskRunner keeps one per ThreadType.
 */
public class LooperExecutor implements Executor {

    public enum ThreadType {
        MAIN, DEFAULT, BACKGROUND, WORKER
    }

    private final Handler handler;

    public LooperExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }

    public Handler getHandler() {
        return handler;
    }

    public long getThreadId() {
        return handler.getLooper().getThread().getId();
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
