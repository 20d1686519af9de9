package com.kwai.sodler.lib;

import com.kwai.sodler.lib.a.PluginBase;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.model.DownloadConfig;

/**
 * A task that loads a plugin of native libraries by its name; its download config is the given one,
 * or, when that is null, the one the registry holds.
 */
public class PreferenceHelper extends PluginTask<PluginBase> {

    public PreferenceHelper(DownloadConfig installInfo, String pluginName) {
        this.installInfo = installInfo;
        this.pluginName = pluginName;
    }

    @Override
    public PluginBase createPlugin(String name) {
        return new ExtractingPluginLoader(name);
    }
}
