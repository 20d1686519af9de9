package com.kwai.sodler.lib.a;

/**
 * Gives a task the plugin instance its listener creates for the plugin's name.
 */
public interface CleanStage {

    void prepareLoad(PluginTask task);

    CleanStage setListener(Listener listener);

    interface Listener {
        PluginBase createPlugin(String pluginName);
    }
}
