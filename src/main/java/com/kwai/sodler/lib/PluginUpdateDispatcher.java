/*
 * Holds one listener that turns a plugin name into a plugin object and attaches it to each task
 * before it loads. setListener replaces any earlier listener and returns this so calls can be
 * chained.
 */
package com.kwai.sodler.lib;

import com.kwai.sodler.lib.a.CleanStage;
import com.kwai.sodler.lib.a.PluginTask;

public class PluginUpdateDispatcher implements CleanStage {

    @Override
    public void prepareLoad(PluginTask task) {
        if (listener != null) {
            task.setPlugin(listener.createPlugin(task.getPluginName()));
        } else {
            // Without a listener, only an error is logged and the task keeps whatever plugin it
            // already had.
            PluginLog.error(decodeString(0, 26, 6498), decodeString(26, 49, 272));
        }
    }

    @Override
    public CleanStage setListener(Listener l) {
        listener = l;
        return this;
    }

    private Listener listener;

    private static short[] encodedStrings = {
            6449, 6413, 6406, 6414, 6407, 6416,
            6476, 6450, 6414, 6423, 6405, 6411, 6412, 6433, 6413, 6412, 6404, 6411, 6405, 6455, 6418, 6406, 6403, 6422, 6407, 6416,
            371, 383, 382, 374, 377, 375,
            304, 354, 373, 353, 373, 355, 356, 373, 354,
            304, 382, 383, 356,
            304, 355, 373, 356
    };

    // 按区间与密钥还原字符串
    private static String decodeString(int start, int end, int key) {
        // XOR-decodes the [start, end) slice of the table with key into a string of end minus
        // start chars.
        char[] ch = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ch[i] = (char) (encodedStrings[start + i] ^ key);
        }
        String result = new String(ch);
        return result;
    }
}
