/*
 * Schedules one-shot delayed tasks through AlarmManager and runs each on its task's LooperExecutor
 * when the alarm fires. start must be called before schedule, because it fetches the AlarmManager
 * and, below API 24, registers a receiver for this scheduler's action. From API 24 an
 * OnAlarmListener callback delivers the alarm; older versions send a broadcast PendingIntent whose
 * data URI ends in the request id. Every access to pendingTasks runs on the default TaskRunner
 * thread, either inline when already there or by posting, so schedule, cancel, cancelAll and both
 * firing paths share the map on one thread.
 */
package com.meizu.cloud.pushsdk.base.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class AlarmScheduler {
    private static short[] ENCODED = {8994, 9004, 9008, 9022, 8998, 9019, 9005, 1535, 1506, 1510, 1518, 1529, 1457, 1444,
            1444, 1779, 2116, 2115, 2134, 2117, 2115, 2071, 2112, 2142, 2115, 2143, 2071, 7054, 7151, 7104, 7114, 7132,
            7105, 7111, 7114, 7054, 2430, 2387, 2398, 2381, 2386, 2408, 2381, 2398, 2383, 2383, 2394, 2381, 1343, 1330,
            1343, 1324, 1331, 1665, 1692, 1688, 1680, 1671, 8591, 8607, 8596, 8601, 8600, 8585, 8592, 8601, 8668, 4057,
            4084, 4089, 4074, 4085, 4047, 4074, 4089, 4072, 4072, 4093, 4074, 1496, 1503, 1476, 1499, 1419, 1500, 1474,
            1503, 1475, 1419, 5590, 5627, 5622, 5605, 5626, 5568, 5605, 5622, 5607, 5607, 5618, 5605, 9895, 9893, 9898,
            9895, 9889, 9896, 9956, 7370, 7399, 7402, 7417, 7398, 7388, 7417, 7402, 7419, 7419, 7406, 7417};
    private Context context;
    private String action;
    private AlarmManager alarmManager;
    private AlarmReceiver receiver;
    /**
     * Keyed by requestId. An entry is added when the alarm is set and removed when the alarm fires
     * or is cancelled.
     */
    private Map<Integer, AlarmTask> pendingTasks;
    /**
     * Source of request ids. It skips 0, because a requestId of 0 marks a task that has not been
     * scheduled.
     */
    private int counter = 1;
    // Per-instance value carried by this scheduler's own broadcasts and checked on receipt.
    private final String token = UUID.randomUUID().toString();
    private static final String TOKEN_EXTRA = "alarm_scheduler_token";

    // Decodes an XOR-obfuscated slice of ENCODED.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public AlarmScheduler(Context context, String action) {
        // The application context is kept so that the receiver registration and the PendingIntents
        // do not depend on a shorter-lived context.
        this.context = context.getApplicationContext();
        this.pendingTasks = new HashMap<>();
        this.action = action;
    }

    private PendingIntent buildPendingIntent(int requestCode, String name) {
        Intent intent = new Intent(action);
        intent.putExtra(decode(0, 7, 9033), name);
        intent.putExtra(TOKEN_EXTRA, token);
        // A distinct data URI per request keeps each PendingIntent separate
        intent.setData(Uri.parse(decode(7, 15, 1419) + action + decode(15, 16, 1756) + requestCode));
        // The request code is 0 for every alarm; FLAG_ONE_SHOT lets each PendingIntent be sent
        // only once.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private int nextId() {
        // Synchronized because schedule may be called from any thread. Once the counter wraps past
        // Integer.MAX_VALUE it later reaches 0, which is skipped: with counter 0 the method
        // returns 1 and leaves counter at 2.
        synchronized (this) {
            int id = counter;
            if (id == 0) {
                id = ++counter;
            }
            ++counter;
            return id;
        }
    }

    public void start() {
        DebugLogger.i(decode(36, 48, 2367),
                decode(16, 27, 2103) + action + decode(27, 36, 7086) + Build.VERSION.SDK_INT);
        alarmManager = (AlarmManager) context.getSystemService(decode(48, 53, 1374));
        // Below API 24 alarms arrive as broadcasts, so a receiver is needed. Newer versions
        // deliver alarms through AlarmCallback and register nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.receiver = new AlarmReceiver();
            IntentFilter intentFilter = new IntentFilter(action);
            // The broadcast intents carry a data URI, and an IntentFilter without a data scheme
            // matches only intents that have no data.
            intentFilter.addDataScheme(decode(53, 58, 1781));
            context.registerReceiver(this.receiver, intentFilter);
        }
    }

    public void schedule(final AlarmTask task) {
        DebugLogger.i(decode(67, 79, 3992), decode(58, 67, 8700) + task);
        // A null task, or one with a nonzero requestId, is ignored. Neither cancel nor firing
        // resets the id, so an AlarmTask can be scheduled only once.
        if (task == null || task.requestId != 0) {
            return;
        }
        // The id is assigned on the caller's thread before posting, so a cancel issued right
        // afterwards already sees a nonzero id. Both runnables then run in order on the default
        // thread.
        task.requestId = nextId();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                pendingTasks.put(task.requestId, task);
                // useRtc comes from Builder.setExact. RTC_WAKEUP wakes the device, while RTC waits
                // until it is awake. Both use wall-clock time, so the trigger time is the current
                // time plus delayMillis.
                int type = task.useRtc ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This setExact overload calls onAlarm on the task executor's handler. The
                    // AlarmCallback constructor also stores itself in task.alarmListener, which
                    // cancel and cancelAll need.
                    alarmManager.setExact(
                            type,
                            System.currentTimeMillis() + task.delayMillis,
                            null,
                            new AlarmCallback(task),
                            task.executor.getHandler());
                } else {
                    task.pendingIntent = buildPendingIntent(task.requestId, task.tag);
                    // setExact exists only from API 19; on earlier versions set fires at the
                    // requested time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(type, System.currentTimeMillis() + task.delayMillis,
                                task.pendingIntent);
                    } else {
                        alarmManager.set(
                                type,
                                System.currentTimeMillis() + task.delayMillis,
                                task.pendingIntent);
                    }
                }
            }
        };
        // Runs inline when already on the default TaskRunner thread and otherwise posts there, so
        // pendingTasks is only touched on that one thread.
        if (Thread.currentThread().getId() == TaskRunner.getDefault().getThreadId()) {
            runnable.run();
        } else {
            TaskRunner.getDefault().execute(runnable);
        }
    }

    public void cancelAll() {
        DebugLogger.i(decode(89, 101, 5527), decode(79, 89, 1451) + action);
        // The receiver is unregistered on the caller's thread. Below API 24, start must be called
        // again before newly scheduled alarms can be received.
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Iterator entries = pendingTasks.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // schedule sets only the field that matches the API level, so the same
                        // version check chooses between the listener and the PendingIntent.
                        alarmManager.cancel(((AlarmTask) entry.getValue()).alarmListener);
                    } else {
                        alarmManager.cancel(((AlarmTask) entry.getValue()).pendingIntent);
                    }
                }
                pendingTasks.clear();
            }
        };
        if (Thread.currentThread().getId() == TaskRunner.getDefault().getThreadId()) {
            runnable.run();
        } else {
            TaskRunner.getDefault().execute(runnable);
        }
    }

    public void cancel(final AlarmTask task) {
        DebugLogger.i(decode(108, 120, 7307), decode(101, 108, 9924) + task);
        if (task == null || task.requestId == 0) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The removal result decides whether to cancel, so a task that has already fired
                // or been cancelled is not cancelled again.
                AlarmTask t = pendingTasks.remove(task.requestId);
                if (t != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        alarmManager.cancel(task.alarmListener);
                    } else {
                        alarmManager.cancel(task.pendingIntent);
                    }
                }
            }
        };
        if (Thread.currentThread().getId() == TaskRunner.getDefault().getThreadId()) {
            runnable.run();
        } else {
            TaskRunner.getDefault().execute(runnable);
        }
    }

    private class AlarmCallback implements AlarmManager.OnAlarmListener, Runnable {
        private short[] ENCODED = {22033, 22032, 22110, 22047, 22034, 22047, 22028, 22035, 22110, 22034, 22039, 22029,
                22026, 22043, 22032, 22043, 22028, 22110, 22039, 22032, 22024, 22033, 22037, 22043, 22096, 22096, 22096,
                22098, 22110, 22037, 22043, 22023, 22025, 22033, 22028, 22042, 22084, 22110, 20280, 20245, 20248, 20235,
                20244, 20270, 20235, 20248, 20233, 20233, 20252, 20235};
        private AlarmTask task;

        // Decodes an XOR-obfuscated slice of ENCODED.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (ENCODED[start + i] ^ key);
            }
            return new String(chars);
        }

        public AlarmCallback(AlarmTask task) {
            this.task = task;
            task.alarmListener = this;
        }

        @Override
        public void onAlarm() {
            DebugLogger.i(decode(38, 50, 20345), decode(0, 38, 22142) + (task != null ? task.tag : ""));
            // onAlarm arrives on the task executor's handler, so the map access is moved to the
            // default thread.
            if (Thread.currentThread().getId() == TaskRunner.getDefault().getThreadId()) {
                this.run();
            } else {
                TaskRunner.getDefault().execute(this);
            }
        }

        @Override
        public void run() {
            // Removing the entry first means a task cancelled after its alarm fired, but before
            // this point, does not run.
            AlarmTask alarmTask = pendingTasks.remove(task.requestId);
            if (alarmTask != null) {
                // The Runnable runs on the task's own executor, inline when already on that
                // thread.
                if (Thread.currentThread().getId() == task.executor.getThreadId()) {
                    task.task.run();
                } else {
                    task.executor.execute(task.task);
                }
            }
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        private short[] ENCODED = {29522, 29523, 29469, 29519, 29528, 29534, 29528, 29524, 29515, 29528, 29469, 29513,
                29524, 29520, 29528, 29519, 29469, 29535, 29519, 29522, 29532, 29529, 29534, 29532, 29518, 29513, 29459,
                29459, 29459, 29457, 29469, 29526, 29528, 29508, 29514, 29522, 29519, 29529, 29447, 29469, 25419, 25413,
                25433, 25431, 25423, 25426, 25412, 24648, 24677, 24680, 24699, 24676, 24670, 24699, 24680, 24697, 24697,
                24684, 24699};

        // Decodes an XOR-obfuscated slice of ENCODED.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (ENCODED[start + i] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Only broadcasts carrying this instance's random token are handled. Intents from
            // another AlarmScheduler using the same action carry a different token and are
            // dropped.
            if (intent != null && token.equals(intent.getStringExtra(TOKEN_EXTRA))) {
                DebugLogger.i(decode(47, 59, 24585),
                        decode(0, 40, 29501) + intent.getStringExtra(decode(40, 47, 25376)));
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The request id is the last path segment of the data URI built in
                        // buildPendingIntent.
                        int requestId = Integer.parseInt(intent.getData().getLastPathSegment());
                        AlarmTask t = pendingTasks.remove(requestId);
                        // A removed entry that has no Runnable is dropped without running
                        // anything.
                        if (t != null && t.task != null) {
                            if (t.executor.getThreadId() == Thread.currentThread().getId()) {
                                t.task.run();
                            } else {
                                t.executor.execute(t.task);
                            }
                        }
                    }
                };
                if (Thread.currentThread().getId() == TaskRunner.getDefault().getThreadId()) {
                    runnable.run();
                } else {
                    TaskRunner.getDefault().execute(runnable);
                }
            }
        }
    }
}
