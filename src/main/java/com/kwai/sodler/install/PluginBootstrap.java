/*
 * Sets up the shared PluginManager once per process and registers a download step that fetches a
 * plugin file, checks its MD5 when one is given, and reports how long it took. It also offers
 * helpers to start a load task and to set the listener that builds plugin objects, both of which
 * reach the same PluginManager singleton that init configures. The static initialized flag turns
 * repeat init calls into no-ops.
 */
package com.kwai.sodler.install;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.core.download.HttpFileDownloader;
import com.kwai.sodler.lib.PluginManager;
import com.kwai.sodler.lib.PreferenceHelper;
import com.kwai.sodler.lib.a.CleanStage;
import com.kwai.sodler.lib.a.InstallStage;
import com.kwai.sodler.lib.a.PluginTask;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.ext.PluginReporter;
import com.kwai.sodler.lib.plugin.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginBootstrap {

    /**
     * Synchronized on the class so two threads can't both pass the flag check. The flag is set
     * only after the listener is registered, so an init that throws part-way can be called again.
     */
    public static synchronized void init(Context context) {
        if (initialized) return;
        PluginConfig config = new PluginConfig.Builder()
                .setDirName(decodeString(0, 6, 3699))
                .setRetryCount(3).setForceReinstall(false).build();
        PluginManager.getInstance().init(context, config);

        PluginManager.getInstance().getInstallStage().setListener(new InstallStage.Listener() {

            // Calls to decodeString inside this listener resolve to the listener's own method and
            // this table, not to the outer static ones.
            private short[] encodedStrings = {
                    1265, 1265, 1265, 1265, 1265, 1265, 1265, 1265, 1265, 1265, 1265, 1265, 1265,
                    1265, 1215, 1208, 1197, 1214, 1208, 1260, 1192, 1187, 1211, 1186, 1184, 1187, 1197, 1192, 1270,
                    8718, 8754, 8761, 8753, 8760, 8751, 8819, 8757, 8760, 8753, 8749, 8760, 8751, 1002, 997, 992, 1001,
                    940, 993, 1000, 953, 940, 994, 995, 1016, 940, 1001, 1021, 1017, 1005, 992, 3831, 3819, 3808, 3816,
                    3809, 3830, 3803, 3808, 3819, 3827, 3818, 3816, 3819, 3813, 3808
            };

            // 按区间与密钥还原字符串
            private String decodeString(int start, int end, int key) {
                // Decodes the slice [start, end) by XOR-ing each entry with key. If end is below
                // start it throws NegativeArraySizeException, and a range past the table throws
                // ArrayIndexOutOfBoundsException.
                char[] ch = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    ch[i] = (char) (encodedStrings[start + i] ^ key);
                }
                String result = new String(ch);
                return result;
            }

            @Override
            public void onInstalled(PluginTask task, File targetFile)
                    throws PluginError.UpdateError {
                // Holds the start time first and is overwritten with the elapsed milliseconds once
                // the download and check finish.
                long costTime = System.currentTimeMillis();
                Log.d(decodeString(29, 42, 8797), decodeString(0, 29, 1228) + task);
                try {
                    HttpFileDownloader.downloadToFile(task.getDetail(), targetFile, null, 0);
                    // 校验文件 MD5
                    if (!TextUtils.isEmpty(task.getTag())) {
                        String md5 = FileUtils.fileMd5(targetFile);
                        if (!TextUtils.equals(md5, task.getTag())) {
                            // This throw lands in the catch below, which rethrows a new
                            // UpdateError with this one's message and the same code -4. So every
                            // failure, download or mismatch, reaches the caller as code -4.
                            throw new PluginError.UpdateError(decodeString(42, 60, 908), -4);
                        }
                    }
                } catch (Throwable e) {
                    throw new PluginError.UpdateError(e.getMessage(), -4);
                } finally {
                    FileUtils.closeQuietly((InputStream) null);
                    FileUtils.closeQuietly((OutputStream) null);
                }
                costTime = System.currentTimeMillis() - costTime;
                PluginManager.Listener listener = PluginManager.getInstance().getListener();
                // The timing event is sent only after a successful download, and only if a manager
                // listener is set.
                if (listener != null) {
                    listener.onEvent(decodeString(60, 75, 3716), String.valueOf(costTime));
                }
            }
        });
        initialized = true;
    }

    public static void loadPlugin(String pluginName, PluginReporter reporter) {
        PreferenceHelper helper = new PreferenceHelper(null, pluginName);
        helper.setReporter(reporter);
        // PreferenceHelper gets a null first argument and just the plugin name. The reporter
        // attached here travels with the task into the manager.
        PluginManager.getInstance().startTask(helper, 16);
    }

    public static void addUpdateListener(CleanStage.Listener listener) {
        // A null listener is ignored, which leaves any listener set earlier in place.
        if (listener == null) return;
        PluginManager.getInstance().getCleanStage().setListener(listener);
    }

    private static short[] encodedStrings = {
            3584, 3612, 3607, 3615, 3606,
            3585
    };

    // 按区间与密钥还原字符串
    private static String decodeString(int start, int end, int key) {
        char[] ch = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ch[i] = (char) (encodedStrings[start + i] ^ key);
        }
        String result = new String(ch);
        return result;
    }

    /**
     * Read and written only inside the synchronized init.
     */
    private static boolean initialized;
}
