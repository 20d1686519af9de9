package com.kwai.sodler.lib.a;

/**
 * Loads a task's plugin: from the loaded ones, from an installed version, or after a download.
 */
public interface LoadStage {

    PluginTask install(PluginTask task);
}
