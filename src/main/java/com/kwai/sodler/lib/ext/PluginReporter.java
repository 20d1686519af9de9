package com.kwai.sodler.lib.ext;

import com.kwai.sodler.lib.a.PluginBase;
import com.kwai.sodler.lib.a.PluginTask;

/**
 * Told how a plugin task goes: its update (start, cancel, finish) and its load (pending,
 * cancelled, loaded or failed).
 */
public interface PluginReporter {

    void onStart(PluginTask task);

    void onCancel(PluginTask task);

    void onFinish(PluginTask task);

    void onPending(PluginTask task);

    void onCanceled(PluginTask task);

    void onLoaded(PluginTask task, PluginBase plugin);

    void onFailed(PluginTask task, PluginError.LoadError error);
}
