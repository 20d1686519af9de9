/*
 * Creates and hands out LooperExecutors, one per ThreadType. Each runs on its own started daemon
 * HandlerThread, except MAIN, which wraps the main looper. Executors are created lazily on first
 * request and kept in a static map, so a given type always returns the same executor. getDefault
 * also keeps the DEFAULT executor in a field so later calls skip the map.
 */
package com.meizu.cloud.pushsdk.base.scheduler;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TaskRunner {
    private static LooperExecutor defaultExecutor;
    private static short[] ENCODED = {4336, 4348, 4350, 4323, 4326, 4327, 4338, 4327, 4346, 4348, 4349, 4266, 4281, 4266,
            4257, 4283, 726, 720};
    private static Map<LooperExecutor.ThreadType, LooperExecutor> executors = new HashMap<>();

    // Decodes an XOR-obfuscated slice of ENCODED.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    static HandlerThread newThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.setDaemon(true);
        // The thread is started before its looper is read, because getLooper waits for a started
        // thread to prepare its looper.
        thread.start();

        return thread;
    }

    public static LooperExecutor getDefault() {
        // This check is unsynchronized, but getExecutor is synchronized, so concurrent first calls
        // still receive the same cached executor.
        if (defaultExecutor == null) {
            defaultExecutor = getExecutor(LooperExecutor.ThreadType.DEFAULT);
        }
        return defaultExecutor;
    }

    synchronized public static LooperExecutor getExecutor(LooperExecutor.ThreadType type) {
        LooperExecutor looperExecutor = executors.get(type);
        if (looperExecutor == null) {
            switch (type) {
                case WORKER:
                    looperExecutor = new LooperExecutor(newThread(decode(16, 18, 703)).getLooper());
                    break;
                case DEFAULT:
                    looperExecutor = new LooperExecutor(newThread(decode(11, 16, 4303)).getLooper());
                    break;
                case BACKGROUND:
                    looperExecutor = new LooperExecutor(newThread(decode(0, 11, 4243)).getLooper());
                    break;
                case MAIN:
                    looperExecutor = new LooperExecutor(Looper.getMainLooper());
                    break;
            }
            executors.put(type, looperExecutor);
        }
        return looperExecutor;
    }
}
