/*
 * Decides whether a throwable counts as an SDK crash by scanning the class names in its stack
 * frames. isSdkCrash gathers the trace of the throwable and of up to four causes. containsSdkTrace
 * accepts as soon as one of those layers qualifies. hasSdkFrame judges a single layer against the
 * target and excluded package lists held by CrashConfig, using a substring test on class names and
 * logging the first hit at debug level.
 */
package com.kwad.sdk.crash.filter;

import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.CrashConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤只关注SDK内产生的异常
 */
public class StackFilter {

    /**
     * Character codes read only by decode; each string is one slice of this table paired with its
     * own key.
     */
    private static short[] encoded = {6, 55, 36, 54, 45, 3, 44, 41, 49, 32, 55, 101, 35, 44, 41, 49, 32, 55, 17, 36, 34, 54,
            101, 32, 41, 32, 40, 32, 43, 49, 101, 38, 41, 36, 54, 54, 11, 36, 40, 32, 120, 8951, 8881, 8894, 8891, 8867,
            8882, 8869, 8951, 8867, 8886, 8880, 8938, 1001, 980, 975, 969, 988, 984, 965, 963, 962, 1007, 963, 960, 960,
            969, 975, 984, 963, 990, 5431, 5382, 5397, 5383, 5404, 5426, 5405, 5400, 5376, 5393, 5382, 5460, 5393, 5388,
            5399, 5400, 5377, 5392, 5393, 5408, 5397, 5395, 5383, 5460, 5393, 5400, 5393, 5401, 5393, 5402, 5376, 5460,
            5399, 5400, 5397, 5383, 5383, 5434, 5397, 5401, 5393, 5449, 2824, 2893, 2896, 2891, 2884, 2909, 2892, 2893,
            2824, 2908, 2889, 2895, 2837, 7121, 7148, 7159, 7153, 7140, 7136, 7165, 7163, 7162, 7127, 7163, 7160, 7160,
            7153, 7159, 7136, 7163, 7142};

    // 从编码表中异或解出字符串
    private static String decode(int start, int end, int key) {
        // Builds the string from entries start up to but not including end, each XORed with key,
        // so the result has end - start characters; for example, range 0 to 41 yields a
        // 41-character text.
        char[] chars = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }


    /**
     * 仅匹配应用内SDK抛出的异常或caused by
     *
     * @param tx Throwable
     * @return 是否是应用内SDK抛出异常或者caused by
     */
    public static boolean isSdkCrash(Throwable tx) {
        List<StackTraceElement[]> traces = new ArrayList<>(5);
        int i = 0;
        Throwable t = tx;
        // Collects at most five layers: the throwable itself at i = 0 and its causes at i = 1 to
        // 4. A chain with two causes gives three arrays and stops when getCause returns null. tx
        // must be non-null.
        while (i < 5) {
            traces.add(t.getStackTrace());
            t = t.getCause();
            if (t == null) {
                break;
            }
            i++;
        }
        return containsSdkTrace(traces);
    }


    /**
     * 判断每一层异常栈中是否包含目标包名下的异常堆栈
     *
     * @param traces 各层异常栈
     * @return 是否包含目标包名下的异常堆栈
     */
    public static boolean containsSdkTrace(List<StackTraceElement[]> traces) {
        // Each layer is tested on its own, so a cause can still qualify when the outer trace was
        // rejected by an excluded package.
        for (StackTraceElement[] depth : traces) {
            if (hasSdkFrame(depth)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 匹配并过滤目标包名下的异常堆栈
     *
     * @param stackTrace StackTraceElement[]
     * @return 是否过滤目标包名
     */
    public static boolean hasSdkFrame(StackTraceElement[] stackTrace) {
        // A null or empty layer never qualifies, even when no target packages are configured.
        if (stackTrace == null || stackTrace.length == 0) {
            return false;
        }
        final String[] arr = CrashConfig.getInstance().getTargetPackages();
        if (arr == null || arr.length == 0) {
            // With no target packages configured, every non-empty layer counts as SDK code and the
            // excluded list is never consulted.
            return true;
        }
        boolean isSdk = false;

        // Stops at the first target package that appears in any frame of this layer.
        for (String packageName : arr) {
            isSdk = matchesSdkFrame(stackTrace, packageName);
            // 命中SDK崩溃
            if (isSdk) {
                break;
            }
        }
        if (isSdk) {
            final String[] except = CrashConfig.getInstance().getExcludedPackages();
            // Exclusion looks at every frame of the layer, not only the frame that matched. With
            // target a.b and excluded a.b.c, a layer holding frames a.b.X and a.b.c.Y is rejected.
            for (String string : except) {
                // 命中排除包名，过滤为false，不上传 return false
                if (findExcludedFrame(stackTrace, string)) {
                    isSdk = false;
                    break;
                }
            }
        }
        return isSdk;
    }

    /**
     * 匹配所有堆栈的所有目标包名
     *
     * @param stackTrace StackTraceElement[]
     * @param packageName 目标包名
     * @return true 命中目标
     */
    private static boolean matchesSdkFrame(StackTraceElement[] stackTrace, String packageName) {
        boolean result = false;
        for (StackTraceElement frame : stackTrace) {
            String className = frame.getClassName();
            // Uses contains rather than a prefix test, so a package string also matches class
            // names that merely include it; frames with an empty class name are skipped.
            if (TextUtils.isEmpty(className) || !className.contains(packageName)) {
                continue;
            }
            // Only the first matching frame is logged, then the scan ends.
            String msg = decode(0, 41, 69) + className + decode(41, 53, 8919) + packageName;
            KsLogger.debug(decode(53, 71, 940), msg);
            result = true;
            break;
        }
        return result;
    }

    /**
     * 匹配所有堆栈的排除包名
     *
     * @param stackTrace StackTraceElement[]
     * @param packageName 排除包名
     * @return true 命中排除目标
     */
    private static boolean findExcludedFrame(StackTraceElement[] stackTrace, String packageName) {
        boolean result = false;
        for (StackTraceElement frame : stackTrace) {
            String className = frame.getClassName();
            // Same substring rule as matchesSdkFrame, here applied to an excluded package.
            if (TextUtils.isEmpty(className) || !className.contains(packageName)) {
                continue;
            }
            String msg = decode(71, 113, 5492) + className + decode(113, 126, 2856) + packageName;
            KsLogger.debug(decode(126, 144, 7060), msg);
            result = true;
            break;
        }
        return result;
    }
}
