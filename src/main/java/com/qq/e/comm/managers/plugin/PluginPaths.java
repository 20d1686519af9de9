/*
 * Finds where the plugin's files live in the app's private storage. Two directory names are built
 * once, when the class loads: each comes from decode and is passed through
 * SystemUtil.buildNewPathByProcessName. Each file getter then returns a File with its own decoded
 * name inside the data directory. No file inside it is opened or created here.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.util.SystemUtil;

import java.io.File;

/**
 * 插件路径相关
 */
final class PluginPaths {
    // XOR 编码的字符串表，由 decode 解出
    private static short[] ENCODED = {610, 600, 630, 630, 600, 612, 616, 618, 600, 631, 619, 626, 608, 622, 617, 6210, 6264,
            6230, 6230, 6264, 6212, 6216, 6218, 6264, 6211, 6210, 6239, 1140, 1143, 1127, 1100, 1123, 1151, 1126, 1140,
            1146, 1149, 1085, 1145, 1138, 1121, 9848, 9851, 9835, 9792, 9839, 9843, 9834, 9848, 9846, 9841, 9777, 9835,
            9842, 9839, 8759, 8756, 8740, 8719, 8736, 8764, 8741, 8759, 8761, 8766, 8830, 8766, 8757, 8744, 8740, 4879,
            4876, 4892, 4919, 4888, 4868, 4893, 4879, 4865, 4870, 4934, 4866, 4873, 4890, 4934, 4891, 4865, 4879, 8069,
            8070, 8086, 8125, 8082, 8078, 8087, 8069, 8075, 8076, 8140, 8086, 8079, 8082, 8140, 8081, 8075, 8069, 8329,
            8330, 8346, 8369, 8350, 8322, 8347, 8329, 8327, 8320, 8384, 8320, 8331, 8342, 8346, 8384, 8349, 8327, 8329,
            5202, 5207, 5187, 5190, 5203, 5186, 5240, 5195, 5188};
    /**
     * Static initializers run in text order, so ENCODED must stay declared above these fields or
     * decode would read a null table while the class loads.
     */
    private static String dataDirName = SystemUtil.buildNewPathByProcessName(decode(0, 15, 519));
    private static String pluginRootDirName = SystemUtil.buildNewPathByProcessName(decode(15, 27, 6183));

    /**
     * Takes the slice ENCODED[start, end) and XORs each entry with key, so decode(0, 15, 519)
     * gives 15 characters whose i-th is ENCODED[i] ^ 519; the callers use consecutive ranges that
     * do not overlap.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    static File getPluginRootDir(Context context) {
        // Context.getDir creates the directory when it is absent, so the caller gets an existing
        // directory.
        return context.getDir(pluginRootDirName, Context.MODE_PRIVATE);
    }
    
    static File getStateFile(Context appContext) {
        // Each getter here and below builds a new File on every call, with no caching; the data
        // directory is looked up again each time.
        return new File(getDataDir(appContext), decode(27, 41, 1043));
    }

    static File getTempPluginFile(Context context) {
        return new File(getDataDir(context), decode(41, 55, 9759));
    }

    static File getPluginFile(Context context) {
        return new File(getDataDir(context), decode(55, 70, 8784));
    }

    static File getPendingFile(Context context) {
        return new File(getDataDir(context), decode(70, 88, 4968));
    }

    static File getTempInfoFile(Context context) {
        return new File(getDataDir(context), decode(88, 106, 8162));
    }

    static File getInfoFile(Context context) {
        return new File(getDataDir(context), decode(106, 125, 8430));
    }

    static File getLockFile(Context context) {
        return new File(getDataDir(context), decode(125, 134, 5159));
    }
    
    private static File getDataDir(Context context) {
        File dir = context.getDir(dataDirName, Context.MODE_PRIVATE);
        return dir;
    }
}
