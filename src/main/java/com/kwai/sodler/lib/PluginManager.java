/*
 * A process-wide singleton that wraps a PluginController built in init and runs plugin tasks on a
 * background thread pool. init must run before other use: getConfig, every stage and registry
 * getter, dispatch and enqueue all throw RuntimeException until it has. startTask builds a
 * Dispatcher that reads stages through this manager, and enqueue submits the task to the pool. The
 * pooled call goes through dispatch, which forwards to the delegate controller. The tasks map
 * keeps one handle per plugin name, so a new task cancels the previous one for that name.
 */
package com.kwai.sodler.lib;

import android.content.Context;

import com.kwai.sodler.lib.a.CleanStage;
import com.kwai.sodler.lib.a.InstallStage;
import com.kwai.sodler.lib.a.LoadStage;
import com.kwai.sodler.lib.a.PluginHost;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.a.UpdateStage;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginRegistry;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 插件管理器
 * @see PluginController
 */
public final class PluginManager extends PluginController {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PluginManager instance;

    /**
     * Character data for decode. Each range is paired with the key used at its call site.
     */
    private static short[] encoded = {3822, 3794, 3801, 3793, 3800, 3791, 3741, 3797, 3804, 3790, 3741, 3795, 3794, 3785,
            3741, 3780, 3800, 3785, 3741, 3807, 3800, 3800, 3795, 3741, 3796, 3795, 3796, 3785, 3731, 2009, 2021, 2030,
            2022, 2031, 2040, 1962, 2018, 2027, 2041, 1962, 2020, 2021, 2046, 1962, 2035, 2031, 2046, 1962, 2024, 2031,
            2031, 2020, 1962, 2019, 2020, 2019, 2046, 1956, 4722, 4686, 4677, 4685, 4676, 4691, 4609, 4681, 4672, 4690,
            4609, 4687, 4686, 4693, 4609, 4696, 4676, 4693, 4609, 4675, 4676, 4676, 4687, 4609, 4680, 4687, 4680, 4693,
            4623, 7013, 7001, 6994, 7002, 6995, 6980, 6934, 7006, 6999, 6981, 6934, 7000, 7001, 6978, 6934, 6991, 6995,
            6978, 6934, 6996, 6995, 6995, 7000, 6934, 7007, 7000, 7007, 6978, 6936, 573, 513, 522, 514, 523, 540, 590,
            518, 527, 541, 590, 512, 513, 538, 590, 535, 523, 538, 590, 524, 523, 523, 512, 590, 519, 512, 519, 538,
            576, 2425, 2373, 2382, 2374, 2383, 2392, 2314, 2370, 2379, 2393, 2314, 2372, 2373, 2398, 2314, 2387, 2383,
            2398, 2314, 2376, 2383, 2383, 2372, 2314, 2371, 2372, 2371, 2398, 2308, 5923, 5919, 5908, 5916, 5909, 5890,
            5968, 5912, 5905, 5891, 5968, 5918, 5919, 5892, 5968, 5897, 5909, 5892, 5968, 5906, 5909, 5909, 5918, 5968,
            5913, 5918, 5913, 5892, 5982, 5738, 5718, 5725, 5717, 5724, 5707, 5657, 5713, 5720, 5706, 5657, 5719, 5718,
            5709, 5657, 5696, 5724, 5709, 5657, 5723, 5724, 5724, 5719, 5657, 5712, 5719, 5712, 5709, 5655, 760, 708,
            719, 711, 718, 729, 651, 707, 714, 728, 651, 709, 708, 735, 651, 722, 718, 735, 651, 713, 718, 718, 709,
            651, 706, 709, 706, 735, 645};

    /**
     * Created in init and null until then.
     */
    private ExecutorService executor;
    /**
     * Maps plugin name to its latest handle. It is created lazily in enqueue and only touched
     * while holding this object's monitor.
     */
    private Map<String, TaskHandle> tasks;

    /**
     * Set once under the monitor in init and never cleared. It is volatile so the unsynchronized
     * checks in the getters see the update.
     */
    private volatile boolean initialized = false;

    private Listener listener;

    /**
     * The controller that owns the real stages, config and registry. The fields this manager
     * inherits stay null.
     */
    private PluginController delegate;

    private PluginRegistry  registry2;

    /**
     * 按异或密钥还原编码字符串
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    private PluginManager() {
        // Every inherited field is null, which is why each getter is overridden to go through
        // delegate.
        super(null, null, null, null, null, null);
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private static ExecutorService createExecutor() {
        // One core thread is kept alive, there is no upper bound, and the SynchronousQueue holds
        // nothing. Each submit therefore reuses an idle thread or starts a new one, so tasks never
        // wait in a queue. Extra idle threads exit after 60 seconds.
        return new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    private void ensureInitialized() {
        if (!initialized) {
            throw new RuntimeException(decode(0, 29, 3773));
        }
    }

    @Override
    public PluginTask dispatch(PluginTask task, Dispatcher dispatcher) {
        // This guard also covers calls made directly rather than through enqueue.
        if (!initialized) {
            throw new RuntimeException(decode(29, 58, 1930));
        }
        PluginHost host = task.getHost();
        // Tasks from enqueue already carry this manager as host, so the delegate fallback only
        // applies to direct calls. The host is set before forwarding, so the delegate's dispatch
        // keeps it rather than putting itself there.
        if (host == null) {
            host = delegate;
        }
        task.withHost(host);
        return delegate.dispatch(task, dispatcher);
    }

    /**
     * 运行插件任务
     */
    public TaskHandle startTask(PluginTask task, int targetPlugin) {
        // The dispatcher is bound to this manager, so its stage lookups pass the initialized check
        // and forward to the delegate. targetPlugin picks the stage as in Dispatcher.create.
        Dispatcher dispatcher = Dispatcher.create(this, targetPlugin);
        return enqueue(task, dispatcher);
    }

    public void init(Context context, PluginConfig config) {
        // Locking on this orders init with enqueue, which is synchronized on the same object. A
        // second call is ignored, so the first context and config stay in effect.
        synchronized (this) {
            if (!initialized) {
                PluginInstaller installStage = new PluginInstaller(context);
                PluginUpdater updater = new PluginUpdater(context);
                PluginStorage cleanStage = new PluginStorage(context, config);
                PluginUpdateDispatcher updateDispatcher = new PluginUpdateDispatcher();
                this.registry2 = new PluginRegistry();
                this.executor = createExecutor();
                this.delegate = new PluginController(installStage,
                        updater,
                        cleanStage,
                        updateDispatcher,
                        config,
                        registry2);
                initialized = true;
                ensureInitialized();
            }
        }

    }

    @Override
    public PluginConfig getConfig() {
        if (!initialized) {
            throw new RuntimeException(decode(58, 87, 4641));
        }
        return delegate.getConfig();
    }

    public synchronized TaskHandle enqueue(final PluginTask task, final Dispatcher dispatcher) {
        if (!initialized) {
            throw new RuntimeException(decode(87, 116, 6966));
        }
        // Creates the map on first use.
        tasks = nonNullMap(tasks);
        // A task with a null name looks up null and finds nothing, and it is never stored. Such
        // tasks can run side by side and cannot be cancelled through this map.
        TaskHandle lastTask = tasks.get(task.getPluginName());
        if (null != lastTask) {
            // Cancelling sets the old task's status to -7 and interrupts its future. Handles are
            // overwritten by newer ones, not removed when their tasks end.
            lastTask.cancel();
        }
        // Overwrites any host the task had, so the task's own later host lookups, such as in
        // loadEntries, go through this manager.
        task.withHost(PluginManager.this);

        // The callable runs on a pool thread. An exception from dispatch is held by the Future
        // instead of being thrown here.
        Future future = executor.submit(new Callable<PluginTask>() {
            @Override
            public PluginTask call() {
                return dispatch(task, dispatcher);
            }
        });
        TaskHandle handle = new TaskHandle(task, future);
        if  (task.getPluginName() != null) {
            tasks.put(task.getPluginName(), handle);
        }
        return handle;
    }

    @Override
    public LoadStage getLoadStage() {
        if (!initialized) {
            throw new RuntimeException(decode(116, 145, 622));
        }
        return delegate.getLoadStage();
    }

    @Override
    public InstallStage getInstallStage() {
        if (!initialized) {
            throw new RuntimeException(decode(145, 174, 2346));
        }
        return delegate.getInstallStage();
    }

    @Override
    public UpdateStage getUpdateStage() {
        if (!initialized) {
            throw new RuntimeException(decode(174, 203, 6000));
        }
        return delegate.getUpdateStage();
    }

    @Override
    public CleanStage getCleanStage() {
        if (!initialized) {
            throw new RuntimeException(decode(203, 232, 5689));
        }
        return delegate.getCleanStage();
    }

    @Override
    public PluginRegistry getRegistry() {
        if (!initialized) {
            throw new RuntimeException(decode(232, 261, 683));
        }
        // Returns registry2, the same instance handed to delegate.
        return registry2;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * 异步插件任务的句柄
     */
    public static class TaskHandle {
        private final PluginTask task;
        private final Future<PluginTask> future;

        public TaskHandle(PluginTask task, Future<PluginTask> future) {
            this.task = task;
            this.future = future;
        }

        public void cancel() {
            // Marks the task cancelled first, then interrupts the worker thread if it is running.
            // A stage stops early only if it checks isCancelled or the interrupt.
            task.cancel();
            future.cancel(true);
        }
    }

    public interface Listener {
        void onEvent(String result, String msg);
    }
}
