/*
 * Installs and loads the plugin named by a PluginTask as one LoadStage. install reports the task
 * as pending and honours cancellation. It then reuses a loaded plugin from an in-memory cache, or
 * builds a DownloadConfig and either picks a dependency entry whose version matches the config's
 * description or hands the task to the host's install stage. When the task reaches status 1, it
 * loads the plugin with retries through prepareAndLoad. Each return path ends in dispatchResult or
 * dispatchCancel, which set the final status and notify the task's reporter. The cache is shared
 * by install and prepareAndLoad and guarded by the instance lock.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwai.sodler.lib.a.LoadStage;
import com.kwai.sodler.lib.a.PluginBase;
import com.kwai.sodler.lib.a.PluginHost;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.model.DownloadConfig;
import com.kwai.sodler.lib.model.PluginDependency;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.plugin.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PluginInstaller implements LoadStage {

    /**
     * Maps plugin name to plugin. putPlugin drops null or unloaded plugins, so entries are loaded
     * when stored, and storing the same name again replaces the older entry.
     */
    private final Map<String, PluginBase> pluginCache = new HashMap();
    private final Context context;

    PluginInstaller(Context context) {
        // Keeps the application context, so this stage does not hold on to a short-lived context
        // such as an Activity.
        this.context = context.getApplicationContext();
    }

    public void putPlugin(String pluginName, PluginBase pluginBase) {
        synchronized (this) {
            if (pluginBase != null) {
                if (pluginBase.isLoaded()) {
                    this.pluginCache.put(pluginName, pluginBase);
                }
            }
        }
    }

    public PluginBase getPlugin(String pluginName) {
        synchronized (this) {
            PluginBase pluginBase = this.pluginCache.get(pluginName);
            // Returns null for an absent name and also for an entry that no longer reports
            // isLoaded, so callers only ever receive loaded plugins.
            if (pluginBase == null || pluginBase.isLoaded()) {
                return pluginBase;
            }
            return null;
        }
    }

    @Override
    public PluginTask install(PluginTask pluginTask) {
        String tag = decode(385, 398, 3679);
        PluginLog.info(tag, decode(364, 385, 1010) + pluginTask.getPluginName());
        pluginTask.appendLog(decode(398, 402, 4273));
        // Pending is reported before the cancel check, so a cancelled task sees onPending and then
        // onCanceled.
        dispatchPending(pluginTask);
        if (pluginTask.isCancelled()) {
            dispatchCancel(pluginTask);
            return pluginTask;
        }
        pluginTask.scanEntries();
        // This read goes through getPlugin. The loaded check below repeats
        // getPlugin's rule.
        PluginBase cachedPlugin = getPlugin(pluginTask.getPluginName());
        String loadedPrefix = decode(402, 430, 110);
        // Cache miss: the plugin has to be resolved and loaded. A cache hit skips to the end of
        // the method and reports success at once.
        if (cachedPlugin == null || !cachedPlugin.isLoaded()) {
            PluginLog.info(tag, decode(430, 466, 2103));
            PluginLog.info(tag, decode(466, 489, 3388));
            List<PluginDependency> entries = pluginTask.getEntries();
            DownloadConfig downloadConfig = DownloadConfigFactory.create(this.context, pluginTask);
            // Without a config there is nothing to install from. Status -1 makes dispatchResult
            // report a failure with code 4011.
            if (downloadConfig == null) {
                pluginTask.withStatus(-1);
                dispatchResult(pluginTask);
                return pluginTask;
            }
            String notWifiMessage = decode(489, 522, 5566);
            // With no dependency entries the install stage handles the task. If the config is
            // Wi-Fi only and the device is not on Wi-Fi, the task fails with code 2007 instead.
            if (entries == null || entries.isEmpty()) {
                PluginLog.info(tag, decode(585, 614, 9855));
                if (downloadConfig.wifiOnly && !DeviceUtils.isWifiConnected(KsAdSDKImpl.get().getContext())) {
                    handleFailure(pluginTask, new PluginError.NotWifiDownloadError(notWifiMessage, 2007));
                    return pluginTask;
                }
                // Only status 1 continues to loading below. Any other status left after this call
                // goes straight to dispatchResult.
                pluginTask.getHost().getInstallStage().update(pluginTask);
            } else {
                PluginLog.info(tag, decode(522, 545, 9831));
                PluginDependency pluginDepInfo = null;
                // The first entry whose version equals the config's description wins; later
                // entries with the same version are ignored.
                for (PluginDependency pluginDependency : entries) {
                    if (downloadConfig.description.equals(pluginDependency.version)) {
                        pluginDepInfo = pluginDependency;
                        break;
                    }
                }
                if (pluginDepInfo != null) {
                    // A matching entry skips the install stage: the update stage's path for that
                    // name and version becomes both the version and the fallback version, and
                    // status 1 sends the task to loading.
                    String installPath = pluginTask.getHost().getUpdateStage()
                            .getPluginPath(pluginDepInfo.name, pluginDepInfo.version);
                    pluginTask.setVersion(installPath);
                    pluginTask.setFallbackVersion(installPath);
                    pluginTask.withStatus(1);
                    pluginTask.setDescription(pluginDepInfo.version);
                    PluginLog.info(tag, decode(566, 585, 8479) + installPath);
                } else {
                    PluginLog.info(tag, decode(545, 566, 6736));
                    // Same Wi-Fi gate as the no-entries branch. It applies only when no entry
                    // matched and the install stage would be used.
                    if (downloadConfig.wifiOnly && !DeviceUtils.isWifiConnected(KsAdSDKImpl.get().getContext())) {
                        handleFailure(pluginTask, new PluginError.NotWifiDownloadError(notWifiMessage, 2007));
                        return pluginTask;
                    }
                    pluginTask.getHost().getInstallStage().update(pluginTask);
                }
            }
            if (pluginTask.getStatus() == 1) {
                String effectiveVersion = pluginTask.getEffectiveVersion();
                PluginLog.info(tag, decode(614, 646, 3675) + effectiveVersion);
                // An empty effective version leaves nothing to create a plugin from, so the task
                // fails with status -1.
                if (TextUtils.isEmpty(effectiveVersion)) {
                    pluginTask.withStatus(-1);
                    dispatchResult(pluginTask);
                    return pluginTask;
                }
                // The plugin object is created once and reused by every load attempt in the loop.
                PluginBase loadVersion = pluginTask.createPlugin(effectiveVersion).withInstallInfo(downloadConfig);
                // The retry budget comes from the host config and is set before the first attempt.
                pluginTask.setRetries(pluginTask.getHost().getConfig().getRetryCount());
                int attempt = 0;
                // The loop ends when a load succeeds, the retry budget runs out, or the task is
                // cancelled. Cancellation is noticed only between attempts and ends in
                // dispatchCancel.
                while (!pluginTask.isCancelled()) {
                    try {
                        pluginTask.setPlugin(prepareAndLoad(pluginTask, loadVersion));
                        PluginLog.info(tag, loadedPrefix + effectiveVersion);
                        pluginTask.withStatus(0);
                        dispatchResult(pluginTask);
                        return pluginTask;
                    } catch (PluginError.LoadError | PluginError.InstallError th) {
                        PluginLog.error(tag, th);
                        try {
                            // consumeRetry throws RetryError once no retries remain. The last load
                            // or install error is then reported through handleFailure with status
                            // -5.
                            pluginTask.consumeRetry();
                            String retryPrefix = decode(646, 663, 210);
                            // attempt counts failures. After the first failure the log shows 0 and
                            // the task log records 1; after the second failure they show 1 and 2.
                            int nextAttempt = attempt + 1;
                            PluginLog.info(tag, retryPrefix + attempt);
                            pluginTask.appendLog(decode(663, 674, 2463) + nextAttempt);
                            attempt = nextAttempt;
                        } catch (PluginError.RetryError retryError) {
                            PluginLog.info(tag, decode(674, 700, 2450) + th.toString());
                            handleFailure(pluginTask, th);
                            return pluginTask;
                        }
                    }
                }
                dispatchCancel(pluginTask);
                return pluginTask;
            }
            dispatchResult(pluginTask);
            return pluginTask;
        }
        // Cache hit: the cached plugin is attached and reported as loaded without any download or
        // install.
        pluginTask.setPlugin(cachedPlugin);
        PluginLog.info(tag, loadedPrefix + cachedPlugin.getName());
        pluginTask.withStatus(0);
        dispatchResult(pluginTask);
        return pluginTask;
    }

    private PluginBase prepareAndLoad(PluginTask pluginTask, PluginBase pluginBase)
            throws PluginError.InstallError, PluginError.LoadError {
        // The plugin's name is used as the path of the downloaded file. If no file exists there,
        // LoadError 3001 is thrown, and the retry loop in install catches it.
        String name = pluginBase.getName();
        File file = new File(name);
        String tag = decode(23, 36, 6622);
        PluginLog.info(tag, decode(0, 23, 3564) + name);
        PluginHost host = pluginTask.getHost();
        if (file.exists()) {
            String pluginName = pluginTask.getPluginName();
            String description = pluginTask.getDescription();
            pluginBase.setVersion(pluginName);
            pluginBase.setLocation(description);
            // If the update stage allows it and its path for this name and description exists,
            // that path is used. A cached loaded plugin is returned before a new load is tried.
            if (host.getUpdateStage().installIfAllowed(pluginName, description)) {
                String abi = host.getUpdateStage().getPluginPath(pluginName, description);
                if (FileUtils.exists(abi)) {
                    PluginLog.info(tag, decode(36, 82, 5358));
                    pluginBase.setPackageName(abi);
                    PluginBase plugin = getPlugin(pluginName);
                    if (plugin != null) {
                        PluginLog.info(tag, decode(82, 123, 2672) + description);
                        return plugin;
                    }
                    PluginLog.warn(tag, decode(123, 155, 5772));
                    pluginBase.load(this.context, abi);
                    // The plugin is cached only if load left it reporting isLoaded, because
                    // putPlugin ignores unloaded plugins.
                    putPlugin(pluginName, pluginBase);
                    return pluginBase;
                }
            }
            // Fallback: return the cached plugin if there is one. Otherwise install the file
            // through the update stage and load from the path it returns.
            PluginBase cachedPlugin = getPlugin(pluginName);
            if (cachedPlugin != null) {
                return cachedPlugin;
            }
            PluginLog.info(tag, decode(155, 182, 4262));
            String installPath = host.getUpdateStage().install(pluginBase);
            pluginBase.setPackageName(installPath);
            PluginLog.info(tag, decode(182, 193, 9661) + installPath);
            pluginBase.load(this.context, installPath);
            putPlugin(pluginName, pluginBase);
            // The source file is a temporary download; remove it once installed
            if (name.endsWith(host.getConfig().getTempSuffix())) {
                FileUtils.deletePath(name);
            }
            return pluginBase;
        }
        throw new PluginError.LoadError(decode(193, 212, 8338), 3001);
    }

    /**
     * Status -5 plus an attached error makes dispatchResult wrap this error as the cause of its
     * LoadError.
     */
    private void handleFailure(PluginTask pluginTask, PluginError th) {
        PluginLog.debug(decode(228, 241, 5942), decode(212, 228, 6933) + pluginTask.getStatus());
        pluginTask.withStatus(-5);
        pluginTask.withError(th);
        dispatchResult(pluginTask);
    }

    private void dispatchPending(PluginTask pluginTask) {
        PluginLog.debug(decode(259, 272, 386), decode(241, 259, 5305) + pluginTask.getStatus());
        pluginTask.getReporter().onPending(pluginTask);
    }

    private void dispatchCancel(PluginTask pluginTask) {
        PluginLog.debug(decode(291, 304, 2399), decode(272, 291, 1725) + pluginTask.getStatus());
        // -7 marks cancellation. This path never calls dispatchResult, so onFailed is not reported
        // for a cancelled task.
        pluginTask.withStatus(-7);
        pluginTask.getReporter().onCanceled(pluginTask);
    }

    private void dispatchResult(PluginTask pluginTask) {
        PluginLog.debug(decode(323, 336, 6136), decode(304, 323, 2668) + pluginTask.getStatus());
        // Status 0 with no plugin attached is downgraded to -1 and reported as a failure instead
        // of onLoaded.
        if (pluginTask.getStatus() == 0) {
            PluginBase plugin = pluginTask.getPlugin();
            if (plugin != null) {
                pluginTask.getReporter().onLoaded(pluginTask, plugin);
                return;
            }
            pluginTask.withStatus(-1);
        }
        // The failure code is always 4011. An attached error becomes the cause; without one, the
        // message carries the status, for example -1 after a missing config.
        PluginError.LoadError cause = pluginTask.getError() != null ? new PluginError.LoadError(
                pluginTask.getError(), 4011)
                : new PluginError.LoadError(decode(336, 364, 2401) + pluginTask.getStatus(),
                        4011);
        pluginTask.getReporter().onFailed(pluginTask, cause);
    }

    // Decodes the XOR-masked slice [start, end) of the string table
    private static String decode(int start, int end, int key) {
        // The output length equals end - start, so decode(0, 23, 3564) yields 23 characters, all
        // masked with the same key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (stringTable[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Holds the characters for every log and error text in this class. Adjacent decode calls share
     * slice boundaries, so inserting or removing entries shifts every later slice.
     */
    private static short[] stringTable = {3488, 3459, 3469, 3464, 3461, 3458, 3467, 3532, 3484, 3456, 3481, 3467, 3461,
            3458, 3520, 3532, 3484, 3469, 3480, 3460, 3532, 3537, 3532, 6541, 6577, 6586, 6578, 6587, 6572, 6640, 6578,
            6577, 6591, 6586, 6587, 6572, 5306, 5254, 5259, 5326, 5261, 5275, 5276, 5276, 5259, 5248, 5274, 5326, 5272,
            5259, 5276, 5277, 5255, 5249, 5248, 5326, 5254, 5263, 5277, 5326, 5260, 5259, 5259, 5248, 5326, 5255, 5248,
            5277, 5274, 5263, 5250, 5250, 5259, 5258, 5326, 5260, 5259, 5256, 5249, 5276, 5259, 5312, 2596, 2584, 2581,
            2640, 2579, 2565, 2562, 2562, 2581, 2590, 2564, 2640, 2560, 2588, 2565, 2583, 2585, 2590, 2640, 2584, 2577,
            2563, 2640, 2578, 2581, 2581, 2590, 2640, 2588, 2591, 2577, 2580, 2581, 2580, 2652, 2640, 2585, 2580, 2640,
            2637, 2640, 5824, 5859, 5869, 5864, 5804, 5884, 5856, 5881, 5867, 5861, 5858, 5804, 5866, 5886, 5859, 5857,
            5804, 5861, 5858, 5887, 5880, 5869, 5856, 5856, 5865, 5864, 5804, 5884, 5869, 5880, 5860, 5794, 4330, 4297,
            4295, 4290, 4230, 4310, 4298, 4307, 4289, 4303, 4296, 4230, 4288, 4308, 4297, 4299, 4230, 4290, 4291, 4309,
            4306, 4230, 4310, 4295, 4306, 4302, 4232, 9684, 9683, 9678, 9673, 9692, 9681, 9681, 9688, 9689, 9629, 9619,
            8403, 8418, 8441, 8370, 8436, 8443, 8446, 8439, 8370, 8444, 8445, 8422, 8370, 8439, 8426, 8443, 8417, 8422,
            8380, 7034, 7035, 6992, 7015, 7015, 7034, 7015, 6965, 7014, 7009, 7028, 7009, 7024, 6965, 6952, 6965, 5989,
            5977, 5970, 5978, 5971, 5956, 5912, 5978, 5977, 5975, 5970, 5971, 5956, 5334, 5335, 5353, 5323, 5340, 5365,
            5334, 5336, 5341, 5273, 5322, 5325, 5336, 5325, 5340, 5273, 5252, 5273, 465, 493, 486, 494, 487, 496, 428,
            494, 493, 483, 486, 487, 496, 1746, 1747, 1790, 1756, 1747, 1758, 1752, 1745, 1752, 1753, 1693, 1742, 1737,
            1756, 1737, 1752, 1693, 1664, 1693, 2316, 2352, 2363, 2355, 2362, 2349, 2417, 2355, 2352, 2366, 2363, 2362,
            2349, 2563, 2562, 2620, 2563, 2591, 2584, 2592, 2563, 2573, 2568, 2636, 2591, 2584, 2573, 2584, 2569, 2636,
            2641, 2636, 6059, 6039, 6044, 6036, 6045, 6026, 6102, 6036, 6039, 6041, 6044, 6045, 6026, 2338, 2304, 2319,
            2369, 2319, 2318, 2325, 2369, 2310, 2308, 2325, 2369, 2321, 2317, 2324, 2310, 2312, 2319, 2369, 2312, 2319,
            2322, 2325, 2304, 2319, 2306, 2308, 2369, 958, 925, 915, 918, 923, 924, 917, 978, 898, 926, 903, 917, 923,
            924, 990, 978, 923, 918, 978, 975, 978, 3596, 3632, 3643, 3635, 3642, 3629, 3697, 3635, 3632, 3646, 3643,
            3642, 3629, 4349, 4318, 4304, 4309, 34, 1, 15, 10, 78, 30, 2, 27, 9, 7, 0, 78, 29, 27, 13, 13, 11, 29, 29,
            66, 78, 30, 15, 26, 6, 78, 83, 78, 2074, 2074, 2074, 2074, 2074, 2074, 2132, 2143, 2136, 2136, 2116, 2130,
            2071, 2133, 2130, 2116, 2115, 2071, 2119, 2139, 2114, 2128, 2142, 2137, 2074, 2074, 2074, 2074, 2074, 2074,
            2074, 2074, 2074, 2074, 2074, 2074, 3345, 3345, 3345, 3345, 3345, 3345, 3345, -32032, 30519, 22116, 23060,
            3345, 3345, 3345, 3345, 3345, 3345, 3345, 3345, 3345, 3345, 3345, 3345, 5623, 5578, 5534, 5597, 5599, 5584,
            5534, 5596, 5595, 5534, 5594, 5585, 5577, 5584, 5586, 5585, 5599, 5594, 5595, 5594, 5534, 5585, 5584, 5586,
            5575, 5534, 5585, 5584, 5534, 5609, 5591, 5624, 5591, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 16715,
            29015, 32063, 29007, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 9802, 6781, 6781,
            6781, 6781, 6781, 6781, 6781, 32124, 19808, -29360, -27695, 18711, 25847, 6781, 6781, 6781, 6781, 6781,
            6781, 6781, 6781, 8498, 8498, 8498, 8498, 8498, 8498, 8498, 17971, 30255, 17249, 29487, 8498, 8498, 8498,
            8498, 8498, 8498, 8498, 8498, 9810, 9810, 9810, 9810, 9810, 9810, 9810, 16723, 29007, 26738, 32039, 29015,
            -9869, -20583, 30126, 16523, 17359, 9810, 9810, 9810, 9810, 9810, 9810, 9810, 9810, 9810, 9810, 9810, 9810,
            3702, 3702, 3702, 3702, 3702, 3702, 3702, 26799, 27627, 27723, 23748, 27725, -29090, -29204, 23949, 23659,
            26999, 22891, 27723, 23748, 3702, 3702, 3702, 3702, 3702, 3702, 3702, 3702, 3702, 3702, 3702, 3702, 158,
            189, 179, 182, 242, 180, 179, 187, 190, 254, 242, 160, 183, 166, 160, 171, 242, 2509, 2554, 2539, 2541,
            2534, 2495, 2547, 2544, 2558, 2555, 2495, 2526, 2557, 2547, 2550, 2482, 2530, 2558, 2535, 2549, 2555, 2556,
            2482, 2548, 2547, 2555, 2558, 2494, 2482, 2551, 2528, 2528, 2557, 2528, 2482, 2479, 2482};
}
