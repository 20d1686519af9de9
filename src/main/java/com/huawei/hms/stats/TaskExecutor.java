/*
 * Runs StatsTask objects on single-thread pools, one pool per static instance, each with a queue
 * bounded at 5000. submit wraps every task in SafeRunnable, so an exception thrown by a task is
 * logged instead of reaching the worker thread. A rejected submission is logged and dropped. Tasks
 * on one instance run one at a time in submission order, while different instances run
 * independently.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 作用：异步任务执行器。<br>
 */
public class TaskExecutor {
    /**
     * decode XORs slices of this table with a key to produce the tag and the rejection message.
     */
    private static short[] encoded = {9381, 9360, 9346, 9370, 9381, 9369, 9347, 9364, 9360, 9365, 3633, 3636, 3636, 3588,
            3647, 3585, 3621, 3637, 3621, 3637, 3704, 3705, 3696, 3605, 3624, 3635, 3637, 3616, 3620, 3641, 3647, 3646,
            3696, 3640, 3633, 3619, 3696, 3640, 3633, 3616, 3616, 3637, 3646, 3637, 3636, 3697, 3606, 3647, 3618, 3645,
            3696, 3618, 3637, 3642, 3637, 3635, 3620, 3637, 3636, 3696, 3637, 3624, 3637, 3635, 3621, 3620, 3641, 3647,
            3646};

    /**
     * Each instance owns its own pool, so tasks sent to different instances can run at the same
     * time.
     */
    private  ThreadPoolExecutor executor;

    /**
     * All four instances are created when the class loads, each starting its own pool.
     */
    private static TaskExecutor defaultExecutor = new TaskExecutor();

    private static TaskExecutor reportExecutor = new TaskExecutor();

    private static TaskExecutor addSubExecutor = new TaskExecutor();

    private static TaskExecutor subExecutor = new TaskExecutor();

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public static TaskExecutor getDefault() {
        return defaultExecutor;
    }


    public static TaskExecutor getReport() {
        return reportExecutor;
    }


    /**
     * 构造函数
     */
    private TaskExecutor() {
        // The queue holds up to 5000 waiting tasks. The pool has core size 0, at most one thread
        // and a keep-alive of 60000 ms, so the single thread stops after a minute idle and a new
        // one starts on the next submit. With one thread allowed, a full queue means rejection.
        LinkedBlockingQueue<Runnable> troops = new LinkedBlockingQueue<>(5000);

        // 配置corePoolSize，maxPoolSize，keepAliveTime，BlockingQueue
        executor = new ThreadPoolExecutor(0, 1, 60 * 1000,
                TimeUnit.MILLISECONDS, troops);
    }

    /**
     * 提交异步任务
     *
     * @param statsTask 要执行的任务
     */
    public void submit(StatsTask statsTask) {
        try {
            // A full queue makes execute throw RejectedExecutionException; the task is then logged
            // and lost, not retried.
            executor.execute(new SafeRunnable(statsTask));
        } catch (RejectedExecutionException e) {
            SdkLogger.warn(decode(0, 10, 9457), decode(10, 69, 3664));
        }
    }

    private static class SafeRunnable implements Runnable {
        /**
         * SafeRunnable keeps its own table and decode, separate from the outer class's.
         */
        private static short[] encoded = {-24882, -24837, -24855, -24847, -24882, -24846, -24856, -24833, -24837, -24834,
                -26408, -26369, -26369, -26380, -26397, -26427, -26384, -26398, -26374, -26447, -26453, -26447, -26412,
                -26391, -26382, -26380, -26399, -26395, -26376, -26370, -26369, -26447, -26375, -26384, -26398, -26447,
                -26375, -26384, -26399, -26399, -26380, -26369, -26380, -26379, -26435, -26409, -26397, -26370, -26372,
                -26447, -26376, -26369, -26395, -26380, -26397, -26369, -26384, -26371, -26447, -26370, -26399, -26380,
                -26397, -26384, -26395, -26376, -26370, -26369, -26398, -26448};

        private Runnable task;

        // 解码混淆的字符串
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        public SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // A null task is skipped without logging.
            if (this.task != null) {
                try {
                    task.run();
                } catch (Exception e) {
                    SdkLogger.warn(decode(0, 10, -24934), decode(10, 70, -26479));
                }
            }
        }
    }
}
