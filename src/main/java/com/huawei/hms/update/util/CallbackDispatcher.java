/*
 * Wraps another UpdateClient so that check runs off the caller's thread and its results come back
 * on the main thread. check queues the delegate's check on a single static background thread
 * shared by all instances. The delegate is handed a callback wrapper that posts each notification
 * to the main looper. cancel bypasses the queue and calls the delegate directly.
 */
package com.huawei.hms.update.util;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.update.callback.UpdateCallback;
import com.huawei.hms.update.callback.UpdateClient;
import com.huawei.hms.update.callback.UpdateResult;
import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CallbackDispatcher implements UpdateClient {
    private static short[] encodedStrings = new short[]{(short) 7125, (short) 7120, (short) 7108, (short) 7105, (short) 7124, (short) 7109, (short) 7040, (short) 7117, (short) 7125, (short) 7123, (short) 7124, (short) 7040, (short) 7118, (short) 7119, (short) 7124, (short) 7040, (short) 7106, (short) 7109, (short) 7040, (short) 7118, (short) 7125, (short) 7116, (short) 7116, (short) 7054};
    /**
     * Static and single-threaded, so checks from every dispatcher run one at a time, in submission
     * order.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final UpdateClient delegate;

    public CallbackDispatcher(UpdateClient delegate) {
        // Fails construction at once on a null delegate instead of failing later on the executor
        // thread.
        Checker.checkNonNull(delegate, decode(0, 24, 7072));
        this.delegate = delegate;
    }

    // Wraps the callback so that every notification is delivered on the main thread.
    private static UpdateCallback wrapOnMainThread(final UpdateCallback callback) {
        // Parameters are captured as final so the posted Runnables can deliver them after the
        // wrapper method has returned.
        return new UpdateCallback() {
            @Override
            public void onDownloadProgress(final int rtnCode, final int status, final int process, final File file) {
                // A new Handler on the main looper is created for each notification. Progress
                // updates therefore arrive on the main thread in the order they were posted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadProgress(rtnCode, status, process, file);
                    }
                });
            }

            @Override
            public void onCheckResult(final int rtnCode, final UpdateResult result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCheckResult(rtnCode, result);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        // Runs on the caller's thread and is not queued, so it can reach the delegate before a
        // queued check has started.
        this.delegate.cancel();
    }

    @Override
    public void check(final UpdateCallback callback, final UpdateResult updateResult) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The callback is wrapped inside the task, so the delegate only ever sees the
                // main-thread wrapper.
                CallbackDispatcher.this.delegate.check(CallbackDispatcher.wrapOnMainThread(callback), updateResult);
            }
        });
    }

    // Decodes a string from the XOR-encoded table.
    private static String decode(int i, int end, int offset) {
        char[] chars = new char[(end - i)];
        for (int j = 0; j < end - i; j++) {
            chars[j] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(chars);
    }
}
