package com.kwai.sodler.lib;

import android.content.Context;

import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.model.DownloadConfig;

/**
 * The download config of a task's plugin: the one the task carries, else the one its host's
 * registry holds for the plugin; null when neither has one.
 */
class DownloadConfigFactory {

    static DownloadConfig create(Context context, PluginTask task) {
        if (task.getInstallInfo() == null) {
            task.getHost().getRegistry().check(task);
        }
        return task.getInstallInfo();
    }
}
