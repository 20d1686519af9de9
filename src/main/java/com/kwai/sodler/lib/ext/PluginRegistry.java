package com.kwai.sodler.lib.ext;

import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.model.DownloadConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugins the host knows, by name: where each one's current version is downloaded from.
 */
public class PluginRegistry {

    private final Map<String, DownloadConfig> plugins = new ConcurrentHashMap<>();

    public void register(String pluginName, DownloadConfig config) {
        plugins.put(pluginName, config);
    }

    /** Gives the task the download config registered for its plugin, if there is one. */
    public void check(PluginTask task) {
        DownloadConfig config = plugins.get(task.getPluginName());
        if (config != null) {
            task.setInstallInfo(config);
        }
    }
}
