package com.kwai.sodler.lib.a;

import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginRegistry;

/**
 * What a plugin task runs in: the loader's config, its four stages and its registry of plugins.
 */
public interface PluginHost {

    PluginConfig getConfig();

    LoadStage getLoadStage();

    InstallStage getInstallStage();

    UpdateStage getUpdateStage();

    CleanStage getCleanStage();

    PluginRegistry getRegistry();
}
