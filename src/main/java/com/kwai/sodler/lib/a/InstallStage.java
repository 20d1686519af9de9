package com.kwai.sodler.lib.a;

import com.kwai.sodler.lib.ext.PluginError;

import java.io.File;

/**
 * Brings a task's plugin file up to date; the listener fetches the file into place.
 */
public interface InstallStage {

    PluginTask update(PluginTask task);

    InstallStage setListener(Listener listener);

    interface Listener {
        void onInstalled(PluginTask task, File targetFile) throws PluginError.UpdateError;
    }
}
