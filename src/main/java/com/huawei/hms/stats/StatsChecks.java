/*
 * Static checks used by the stats tasks: whether a report is due, whether a permission is missing,
 * whether a preference file has outgrown a byte limit, and whether a stored timestamp string has
 * expired. None keeps state. Each reads the clock, a stored value, the package manager or a file
 * length, and logs through SdkLogger when a check fails.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * 作用：各种判断。<br>
 */
public class StatsChecks {
    /**
     * Slices of this table are XORed with per-call keys by decode to produce tags, store names and
     * messages.
     */
    private static short[] encoded = {734, 764, 743, 760, 751, 749, 759, 721, 707, 727, 2214, 2220, 2209, 2227, 2216, 2187,
            2213, 2233, 2196, 2217, 2221, 2213, 6460, 6461, 6438, 6514, 6458, 6451, 6436, 6455, 6514, 6432, 6455, 6451,
            6454, 6514, 6434, 6458, 6461, 6460, 6455, 6514, 6434, 6455, 6432, 6463, 6459, 6433, 6433, 6459, 6461, 6460,
            6515, 3409, 3412, 3402, 3434, 3421, 3410, 9271, 9313, 9332, 9333, 7102, 7102, 7103, 7139, 7160, 7153, 7138,
            7157, 7156, 7119, 7136, 7138, 7157, 7158, 7139, 7103, 4680, 4703, 4699, 4697, 4690, 4634, 4694, 4693, 4697,
            4699, 4694, 4634, 4700, 4691, 4694, 4703, 4634, 4694, 4691, 4695, 4691, 4686, 4703, 4702, 4634, 4681, 4691,
            4672, 4703, 4634, 4631, 4634, 4700, 4691, 4694, 4703, 4634, 4694, 4703, 4692, 4608, 4634, 4639, 4702, 4634,
            4694, 4691, 4695, 4691, 4686, 4703, 4702, 4713, 4691, 4672, 4703, 4608, 4634, 4639, 4702, 1406, 1403, 1381,
            1349, 1394, 1405, 6706, 6663, 6677, 6669, 6695, 6677, 6677, 6671, 6677, 6674, 6663, 6664, 6674, 3950, 3956,
            3923, 3950, 3946, 3938, 3906, 3967, 3959, 3950, 3957, 3938, 3939, 3887, 3886, 3901, 3879, 3907, 3942, 3955,
            3942, 3879, 3955, 3966, 3959, 3938, 3879, 3940, 3944, 3945, 3953, 3938, 3957, 3956, 3950, 3944, 3945, 3879,
            3938, 3957, 3957, 3944, 3957, 3879, 3901, 3879, 3945, 3954, 3946, 3941, 3938, 3957, 3879, 3937, 3944, 3957,
            3946, 3942, 3955, 3879, 3878};

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public static boolean isReportDue(Context context) {
        // With no stored value the default is -1, so diff is about now + 1 and the first call
        // always reports due.
        long lastReport = StatsPrefs.getLong(context, decode(0, 10, 654), decode(10, 22, 2240), -1L);
        long now = System.currentTimeMillis();
        long diff = now - lastReport;

        // 距上次上报超过12小时
        if (diff > 43200000L) {
            return true;
        }

        return false;
    }


    /**
     * 判断是否缺少权限。
     *
     * @param context  - 安全的上下文。
     * @param perm - 权限。
     * @return 如果上下文为空或未授予该权限则返回{@code true}，否则返回{@code false}。
     */
    public static boolean hasPermission(Context context, String perm) {

        if (context == null) {
            return true;
        }
        // 低于API 23，在AndroidManifest.xml中检查权限。高于API 23，动态检查权限。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the package manager's grant for this package is checked. Both branches
            // log the same decoded message before returning true.
            if (context.getPackageManager().checkPermission(perm, context.getPackageName())
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                String tag = decode(53, 59, 3385);
                SdkLogger.warn(tag, decode(22, 53, 6482));
                return true;
            }
        } else {
            if (context.checkSelfPermission(perm) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                String tag = decode(53, 59, 3385);
                SdkLogger.warn(tag, decode(22, 53, 6482));
                return true;
            }
        }
        return false;
    }

    /**
     * 判断持久化文件大小是否超过上限。
     *
     * @param context   上下文
     * @param prefsName 持久化文件名称
     * @param dstFile   文件大小上限（字节）
     * @return 超过上限则返回{@code true}，否则返回{@code false}
     */
    public static boolean isFileTooLarge(Context context, String prefsName, int dstFile) {
        //获取持久化文件路径，计算文件大小
        String fileName = StatsPrefs.buildPrefsName(context, prefsName) + decode(59, 63, 9241);
        // Joins the files directory with a decoded prefix, the built prefs name and a decoded
        // suffix. A file that does not exist has length 0, so it never counts as too large.
        long fileSize = new File(context.getFilesDir(), decode(63, 79, 7056) + fileName).length();

        // The strict comparison means a file of exactly dstFile bytes passes; dstFile is widened
        // to long.
        if (fileSize > dstFile) {
            String tag = decode(139, 145, 1302);
            Object[] msgArgs = { fileSize, dstFile};
            String msg = String.format(decode(79, 139, 4666), msgArgs);
            SdkLogger.info(tag, msg);
            return true;
        }
        return false;
    }


    /*
     * 已经超时
     * @return
     * true timeout
     *
     * */
    public static boolean isTimedOut(String time, long now, long timeOut) {
        // A null or empty timestamp counts as timed out.
        if (TextUtils.isEmpty(time)) {
            return true;
        }
        try {
            // For example, now 10000, time "4000" and timeOut 5000 give 6000 > 5000, so true. A
            // timestamp later than now gives a negative age and returns false.
            long realTime = now - Long.parseLong(time);
            if (realTime > timeOut) {
                return true;
            }
        } catch (NumberFormatException e) {
            // Text that does not parse as a long is logged and treated as timed out.
            String tag = decode(145, 158, 6758);
            SdkLogger.warn(tag, decode(158, 219, 3847));
            return true;
        }
        return false;
    }

}
