/*
 * Holds the four stage objects, the config and the registry that a PluginHost exposes, and runs a
 * plugin task through one of those stages. A caller first picks a Dispatcher by target stage
 * number. It then calls dispatch, which fills in the task's host if it is missing, logs the plugin
 * name with the task's log text, and hands the task to the dispatcher on the calling thread. Each
 * Dispatcher subclass reads the stage it needs from the host it was built with, so that host's
 * getters must return usable stages by then.
 */
package com.kwai.sodler.lib;

import com.kwai.sodler.lib.a.CleanStage;
import com.kwai.sodler.lib.a.InstallStage;
import com.kwai.sodler.lib.a.LoadStage;
import com.kwai.sodler.lib.a.PluginHost;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.a.UpdateStage;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件控制中心
 */
public class PluginController implements PluginHost {

    /**
     * Character data for decode. Each range is read back with its own key, so ranges and keys must
     * stay paired with the calls that use them.
     */
    private static short[] encoded = {3157, 3138, 3158, 3154, 3138, 3156, 3155, 3079, 3150, 3139, 3079, 3098, 3079, 1658,
            1654, 1573, 1570, 1591, 1570, 1587, 1654, 1594, 1593, 1585, 1654, 1643, 1654, 9919, 9859, 9864, 9856, 9865,
            9886, 9922, 9857, 9869, 9858, 9869, 9867, 9865, 9886};

    private final LoadStage loadStage;

    private final PluginRegistry registry;

    private final InstallStage installStage;

    private final PluginConfig config;

    private final UpdateStage updateStage;

    private final CleanStage cleanStage;

    /**
     * 按异或密钥还原编码字符串
     */
    private static String decode(int start, int end, int key) {
        // Builds a string of end - start chars by XOR-ing each short in encoded[start, end) with
        // key and narrowing it to char. If end exceeds encoded.length, the loop throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Stores the collaborators as given, without null checks. The subclass passes all nulls and
     * overrides every getter instead.
     */
    public PluginController(LoadStage loadStage,
                            InstallStage installStage,
                            UpdateStage updateStage,
                            CleanStage cleanStage,
                            PluginConfig config,
                            PluginRegistry registry) {
        this.loadStage = loadStage;
        this.installStage = installStage;
        this.updateStage = updateStage;
        this.config = config;
        this.registry = registry;
        this.cleanStage = cleanStage;
    }

    /**
     * 分发插件
     */
    public PluginTask dispatch(PluginTask task, Dispatcher dispatcher) {
        PluginHost host = task.getHost();
        // A host already on the task is kept, and only a missing one is replaced with this
        // controller. So the stages a task looks up itself and the stages the dispatcher's own
        // host supplies can differ.
        if (host == null) {
            task.withHost(this);
        }
        String logMsg = decode(0, 13, 3111) + task.getPluginName() + decode(13, 27, 1622) + task.getLogText();
        PluginLog.log(decode(27, 41, 9964), logMsg);
        // Runs synchronously on the caller's thread. The same task object is returned so the
        // caller can read its status or error afterwards.
        dispatcher.dispatch(task);
        return task;
    }

    protected Map nonNullMap(Map m) {
        // Collections.EMPTY_MAP is immutable, so it is replaced by a fresh HashMap just as null
        // is. Callers can then put into the result without getting UnsupportedOperationException.
        if (m == null || m == Collections.EMPTY_MAP) {
            return new HashMap();
        }
        return m;
    }

    @Override
    public PluginConfig getConfig() {
        return config;
    }

    @Override
    public LoadStage getLoadStage() {
        return loadStage;
    }

    @Override
    public InstallStage getInstallStage() {
        return installStage;
    }

    @Override
    public UpdateStage getUpdateStage() {
        return updateStage;
    }

    @Override
    public CleanStage getCleanStage() {
        return cleanStage;
    }

    @Override
    public PluginRegistry getRegistry() {
        return registry;
    }

    /**
     * 按目标阶段把插件任务交给对应的处理阶段
     */
    public static abstract class Dispatcher {
        /**
         * The host whose stages the subclass dispatch methods look up on every call, independent
         * of the task's own host.
         */
        final PluginHost host;

        public Dispatcher(PluginHost host) {
            this.host = host;
        }

        public static Dispatcher create(PluginHost host, int targetStage){
            // Example: 1 gives InstallDispatcher and 256 gives RegistryDispatcher. Any other
            // value, such as 0 or 2, falls through to LoadDispatcher.
            switch (targetStage) {
                case 1:
                    return new InstallDispatcher(host);
                case 256:
                    return new RegistryDispatcher(host);

            }
            return new LoadDispatcher(host);
        }

        /**
         * Sends the task to the clean stage's prepareLoad.
         */
        static private class RegistryDispatcher extends Dispatcher {

            public RegistryDispatcher(PluginHost host) {
                super(host);
            }

            @Override
            public void dispatch(PluginTask task) {
                this.host.getCleanStage().prepareLoad(task);
            }

        }

        /**
         * Sends the task to the load stage's install method.
         */
        static private class LoadDispatcher extends Dispatcher {

            LoadDispatcher(PluginHost host) {
                super(host);
            }

            @Override
            public void dispatch(PluginTask task) {
                this.host.getLoadStage().install(task);
            }

        }

        /**
         * Sends the task to the install stage's update method.
         */
        static private class InstallDispatcher extends Dispatcher {

            InstallDispatcher(PluginHost host) {
                super(host);
            }

            @Override
            public void dispatch(PluginTask task) {
                this.host.getInstallStage().update(task);
            }

        }

        public abstract void dispatch(PluginTask task);
    }
}
