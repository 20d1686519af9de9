/*
 * Runs groups of environment probes against the stored application context and folds their boolean
 * answers into one cached DetectResult. setContext stores the context, and detect passes whatever
 * is stored, which stays null until a non-null context arrives. Each group subclasses DetectCheck
 * and fills subChecks with anonymous DetectCheck instances, each holding one probe in onCheck. How
 * a group combines those answers is decided in DetectCheck. Every probe keeps its constant strings
 * XOR-encoded in its own short table and decodes them on use. execLines is the shared helper that
 * runs a command and collects its output lines.
 */
package com.kwad.sdk.collector.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.utils.FileUtils;
import com.kwad.sdk.utils.ValueUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EnvironmentChecker {

    /**
     * Stored as the application context so this static field does not hold on to a shorter-lived
     * context such as an Activity.
     */
    private static Context appContext;

    /**
     * Cache for detect. Once it is non-null, detect returns it without running any probe again.
     */
    public static DetectResult result;

    /**
     * The configuration gate is tested before the cache, so a cached result is still withheld
     * while the switch is off. On the first enabled call, the DetectResult is built first, which
     * reads the secure setting. The five groups run in a fixed order, and their booleans become
     * flags of 1 (true) or 2 (false).
     */
    public static DetectResult detect() {
        if (!SdkConfigManager.isSplashPreloadEnabled()) {
            return null;
        }

        if (result != null) {
            return result;
        }

        // The constructor already sets secureSettingState, so only the five group answers are
        // applied below.
        DetectResult r = new DetectResult(appContext);
        boolean isRoot = new RootCheck().check(appContext);
        boolean isHook = new HookCheck().check(appContext);
        boolean isExtra = new BaseCheck().check(appContext);
        boolean isEmulator = new EmulatorCheck().check(appContext);
        boolean isPassive = new DefaultCheck().check(appContext);
        r.setRootState(isRoot);
        r.setHookState(isHook);
        r.setExtraState(isExtra);
        r.setEmulatorState(isEmulator);
        r.setPassiveState(isPassive);
        result = r;
        return r;
    }

    /**
     * A null argument is ignored, so any context stored earlier stays in place.
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }

        appContext = context.getApplicationContext();
    }

    /**
     * Gathers four filesystem and process probes. They test one fixed path, a set of directories
     * for one file name, whether a command prints output, and whether a fixed file can be written
     * and read back.
     */
    static class RootCheck extends DetectCheck {

        public RootCheck() {
            addChecks();
        }

        private void addChecks() {
            subChecks = new ArrayList<>();
            // Each sub-check receives the enclosing group's shared field through its constructor.
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    // Tests a single fixed 25-character path for existence.
                    return new File(decode(0, 25, 8799)).exists();
                }

                private short[] encoded = new short[]{8816, 8748, 8742, 8748, 8747, 8762, 8754, 8816, 8766, 8751, 8751, 8816, 8716, 8746, 8751, 8762, 8749, 8746, 8748, 8762, 8749, 8817, 8766, 8751, 8756};

                // Each anonymous probe carries its own encoded table and decode, so ranges and
                // keys refer only to the table in the same class.
                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
            /**
             * 逐个检查各目录下的文件是否存在
             */
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    // Five directory prefixes are decoded from consecutive ranges; for example,
                    // the first is 12 characters long.
                    String[] paths = {
                            decode(0, 12, 3669), decode(12, 25, 2157), decode(25, 38, 328), decode(38, 44, 7936),
                            decode(44, 56, 2343)
                    };
                    // The same 2-character suffix from range 56–58 is appended to each prefix. The
                    // loop returns at the first path that exists, so a 12-character prefix is
                    // probed as a 14-character path.
                    for (int i = 0; i < paths.length; ++i) {
                        if ((new File(paths[i] + decode(56, 58, 5377))).exists()) {
                            return true;
                        }
                    }
                    return false;
                }

                private short[] encoded = new short[]{3706, 3622, 3628, 3622, 3617, 3632, 3640, 3706, 3639, 3644, 3643, 3706, 2114, 2078, 2068, 2078, 2073, 2056, 2048, 2114, 2069, 2063, 2052, 2051, 2114, 359, 315, 305, 315, 316, 301, 293, 359, 315, 298, 289, 294, 359, 7983, 8051, 8034, 8041, 8046, 7983, 2312, 2385, 2370, 2377, 2371, 2376, 2389, 2312, 2373, 2382, 2377, 2312, 5490, 5492};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
            /**
             * 执行命令，能拿到输出即命中
             */
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    // execLines returns null only when the process cannot be started. Any started
                    // process yields a list, even an empty one, so only a command that prints at
                    // least one line counts as a hit.
                    ArrayList<String> lines = execLines(new String[]{decode(0, 18, 6361), decode(18, 20, 184)});
                    if (lines != null && !lines.isEmpty()) {
                        return true;
                    }
                    return false;
                }

                private short[] encoded = new short[]{6390, 6314, 6304, 6314, 6317, 6332, 6324, 6390, 6305, 6331, 6320, 6327, 6390, 6318, 6321, 6320, 6330, 6321, 203, 205};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
            // Writes a 2-character string to a fixed 13-character path with a charset named by a
            // 5-character string, then reads the file back.
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {

                    final Charset charset = Charset.forName(decode(0, 5, 8545));
                    File tempFile = new File(decode(5, 18, 5873));

                    final String content = decode(18, 20, 5122);
                    try {
                        FileUtils.writeStringToFile(tempFile, content, charset,
                                false);
                        String result = FileUtils.readFileToString(tempFile, charset);
                        // A hit only when the read-back text equals what was written. Any write or
                        // read failure lands in the catch and gives false.
                        if (result.equals(content)) {
                            return true;
                        }
                    } catch (Throwable e) {
                        return false;
                    }

                    return false;
                }

                private short[] encoded = new short[]{8500, 8501, 8487, 8524, 8537, 5854, 5781, 5776, 5765, 5776, 5854, 5762, 5764, 5806, 5765, 5780, 5762, 5765, 5229, 5225};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
        }
    }

    /**
     * Gathers three probes: installed package names compared with two fixed names, frames of the
     * current call stack, and the library file names listed in this process's own map file.
     */
    static class HookCheck extends DetectCheck {

        public HookCheck() {
            addChecks();
        }

        private void addChecks() {
            subChecks = new ArrayList<>();
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    PackageManager packageManager = context.getPackageManager();
                    // The loop has no break, so it scans every installed application. A match on
                    // either of the two names sets detected.
                    List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                    boolean detected = false;
                    for (ApplicationInfo packageInfo : packages) {
                        if (packageInfo.packageName.equals(decode(0, 32, 8137))) {
                            detected = true;
                        }
                        if (packageInfo.packageName.equals(decode(32, 52, 8385))) {
                            detected = true;
                        }
                    }
                    return detected;
                }

                private short[] encoded = new short[]{8109, 8108, 8167, 8123, 8102, 8107, 8127, 8167, 8104, 8103, 8109, 8123, 8102, 8096, 8109, 8167, 8113, 8121, 8102, 8122, 8108, 8109, 8167, 8096, 8103, 8122, 8125, 8104, 8101, 8101, 8108, 8123, 8354, 8366, 8364, 8431, 8370, 8352, 8372, 8371, 8360, 8362, 8431, 8370, 8372, 8355, 8370, 8373, 8371, 8352, 8373, 8356};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }

            });
            /**
             * 检查当前调用栈中的类名和方法名
             */
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    boolean detected = false;
                    try {
                        // Throwing and catching a local exception is how this probe gets the
                        // current call stack to walk.
                        throw new Exception(decode(0, 5, 3944));
                    } catch (Exception e) {
                        int entryCount = 0;
                        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                            final String className = stackTraceElement.getClassName();
                            final String methodName = stackTraceElement.getMethodName();
                            if (className.equals(decode(5, 39, 8440))) {
                                entryCount++;
                                // A single frame of this class does not count. The flag is set
                                // once a second frame of it appears in the stack.
                                if (entryCount == 2)
                                    detected = true;
                            }
                            // This class and method pair is also logged with Log.wtf before being
                            // flagged. The two checks below share one class name and differ only
                            // in the method name.
                            if (className.equals(decode(39, 64, 7040)) && methodName.equals(decode(64, 71, 4546))) {
                                Log.wtf(decode(71, 84, 4847), decode(84, 144, 4056));
                                detected = true;
                            }
                            if (className.equals(decode(144, 179, 4928)) && methodName.equals(decode(179, 183, 9301))) {
                                detected = true;
                            }
                            if (className.equals(decode(144, 179, 4928)) && methodName.equals(decode(183, 201, 7642))) {
                                detected = true;
                            }
                        }
                        return detected;
                    }
                }

                private short[] encoded = new short[]{3853, 3845, 3864, 3868, 3857, 8347, 8343, 8341, 8406, 8345, 8342, 8348, 8330, 8343, 8337, 8348, 8406, 8337, 8342, 8332, 8349, 8330, 8342, 8345, 8340, 8406, 8343, 8331, 8406, 8354, 8321, 8351, 8343, 8332, 8349, 8369, 8342, 8337, 8332, 7139, 7151, 7149, 7086, 7155, 7137, 7157, 7154, 7145, 7147, 7086, 7155, 7157, 7138, 7155, 7156, 7154, 7137, 7156, 7141, 7086, 7117, 7123, 7076, 7090, 4523, 4524, 4532, 4525, 4521, 4519, 4518, 4775, 4736, 4736, 4740, 4779, 4746, 4763, 4746, 4748, 4763, 4742, 4736, 4737, 3993, 4088, 4021, 4029, 4012, 4016, 4023, 4028, 4088, 4023, 4022, 4088, 4012, 4016, 4029, 4088, 4011, 4012, 4025, 4027, 4019, 4088, 4012, 4010, 4025, 4027, 4029, 4088, 4016, 4025, 4011, 4088, 4026, 4029, 4029, 4022, 4088, 4016, 4023, 4023, 4019, 4029, 4028, 4088, 4013, 4011, 4017, 4022, 4031, 4088, 3979, 4013, 4026, 4011, 4012, 4010, 4025, 4012, 4029, 4086, 4900, 4901, 4974, 4914, 4911, 4898, 4918, 4974, 4897, 4910, 4900, 4914, 4911, 4905, 4900, 4974, 4920, 4912, 4911, 4915, 4901, 4900, 4974, 4888, 4912, 4911, 4915, 4901, 4900, 4866, 4914, 4905, 4900, 4903, 4901, 9272, 9268, 9276, 9275, 7602, 7611, 7604, 7614, 7606, 7615, 7570, 7605, 7605, 7601, 7615, 7614, 7575, 7615, 7598, 7602, 7605, 7614};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    boolean detected = false;
                    try {
                        Set<String> names = new HashSet<>();
                        // The path is a 6-character prefix, this process's pid from
                        // android.os.Process.myPid(), and a 5-character suffix.
                        String filePath = decode(0, 6, 8672) + android.os.Process.myPid() + decode(6, 11, 8226);
                        BufferedReader reader = new BufferedReader(new FileReader(filePath));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Only lines ending in one of two suffixes, of 3 or 4 characters, are
                            // kept.
                            if (!line.endsWith(decode(11, 14, 6769)) && !line.endsWith(decode(14, 18, 5109))) continue;
                            // lastIndexOf returns -1 when the separator is missing, and adding 1
                            // gives 0, so the whole line is then kept as the name. The HashSet
                            // keeps each name once, so every match below is tested and logged
                            // once.
                            String fileName = line.substring(line.lastIndexOf(decode(18, 19, 3948)) + 1);
                            names.add(fileName);
                        }
                        // Matching starts only after the whole file is read. Any exception while
                        // opening or reading therefore leaves detected false.
                        for (String name : names) {
                            if (name.contains(decode(19, 39, 1075))) {
                                Log.wtf(decode(39, 52, 5313), decode(52, 83, 2310) + name);
                                detected = true;
                            }
                            if (name.contains(decode(83, 99, 9673))) {
                                Log.wtf(decode(39, 52, 5313), decode(99, 117, 6963) + name);
                                detected = true;
                            }
                        }
                        reader.close();
                    } catch (Exception e) {
                        // ignore error
                    }
                    return detected;
                }

                private short[] encoded = new short[]{8655, 8592, 8594, 8591, 8579, 8655, 8205, 8271, 8259, 8274, 8273, 6751, 6658, 6686, 5083, 5023, 5012, 4999, 3916, 1104, 1116, 1118, 1053, 1088, 1106, 1094, 1089, 1114, 1112, 1053, 1088, 1094, 1105, 1088, 1095, 1089, 1106, 1095, 1110, 5257, 5294, 5294, 5290, 5253, 5284, 5301, 5284, 5282, 5301, 5288, 5294, 5295, 2389, 2419, 2404, 2421, 2418, 2420, 2407, 2418, 2403, 2342, 2421, 2414, 2407, 2420, 2403, 2402, 2342, 2409, 2404, 2412, 2403, 2405, 2418, 2342, 2400, 2409, 2419, 2408, 2402, 2364, 2342, 9617, 9657, 9638, 9658, 9644, 9645, 9611, 9659, 9632, 9645, 9646, 9644, 9703, 9635, 9640, 9659, 7019, 6979, 7004, 6976, 6998, 6999, 6931, 7033, 7026, 7009, 6931, 6997, 7004, 6982, 7005, 6999, 6921, 6931};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
        }
    }

    /**
     * DefaultCheck and BaseCheck add no sub-checks, so what their check returns is decided by
     * DetectCheck alone.
     */
    static class DefaultCheck extends DetectCheck {
        public DefaultCheck() {
        }
    }

    static class BaseCheck extends DetectCheck {
        public BaseCheck() {
        }
    }

    /**
     * Gathers two probes: a score built from Build properties plus one external-storage file, and
     * a comparison of one value read through ValueUtils.
     */
    static class EmulatorCheck extends DetectCheck {
        public EmulatorCheck() {
            addChecks();
        }

        private void addChecks() {
            subChecks = new ArrayList<>();
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {

                    // 每组 Build 属性命中记 1 分，文件存在记 10 分，总分超过 3 即判定命中
                    boolean flag = Build.PRODUCT.contains(decode(0, 3, 5245)) || Build.PRODUCT.contains(decode(47, 51, 546))
                            || Build.PRODUCT.contains(decode(32, 44, 8296)) || Build.PRODUCT.contains(decode(8, 18, 9920))
                            || Build.PRODUCT.contains(decode(25, 32, 7846)) || Build.PRODUCT.contains(decode(44, 47, 4648))
                            || Build.PRODUCT.contains(decode(51, 58, 5045)) || Build.PRODUCT.contains(decode(58, 68, 852))
                            || Build.PRODUCT.contains(decode(18, 25, 9480)) || Build.PRODUCT.contains(decode(3, 8, 713));
                    int checkNum = flag ? 1 : 0;

                    // MANUFACTURER mixes exact equals with substring contains, so the first two
                    // markers must match the whole value.
                    flag = Build.MANUFACTURER.equals(decode(68, 75, 8636)) || Build.MANUFACTURER.equals(decode(85, 95, 6856))
                            || Build.MANUFACTURER.contains(decode(47, 51, 546)) || Build.MANUFACTURER.contains(decode(95, 98, 9458))
                            || Build.MANUFACTURER.contains(decode(44, 47, 4648)) || Build.MANUFACTURER.contains(decode(75, 85, 9289));
                    checkNum += flag ? 1 : 0;

                    // BRAND takes three exact values and one substring.
                    flag = Build.BRAND.equals(decode(98, 105, 1802)) || Build.BRAND.equals(decode(105, 116, 4159))
                            || Build.BRAND.equals(decode(116, 120, 5755)) || Build.BRAND.contains(decode(47, 51, 546));
                    checkNum += flag ? 1 : 0;

                    flag = Build.DEVICE.contains(decode(98, 105, 1802)) || Build.DEVICE.contains(decode(105, 116, 4159))
                            || Build.DEVICE.contains(decode(47, 51, 546)) || Build.DEVICE.contains(decode(32, 44, 8296))
                            || Build.DEVICE.contains(decode(25, 32, 7846)) || Build.DEVICE.contains(decode(44, 47, 4648))
                            || Build.DEVICE.contains(decode(120, 134, 9257)) || Build.DEVICE.contains(decode(18, 25, 9480))
                            || Build.DEVICE.contains(decode(3, 8, 713));
                    checkNum += flag ? 1 : 0;

                    // MODEL also mixes equals and contains. Its two longest markers, 28 and 25
                    // characters, must equal the model exactly.
                    flag = Build.MODEL.equals(decode(0, 3, 5245)) || Build.MODEL.contains(decode(134, 142, 8852))
                            || Build.MODEL.equals(decode(8, 18, 9920)) || Build.MODEL.contains(decode(25, 32, 7846))
                            || Build.MODEL.contains(decode(75, 85, 9289)) || Build.MODEL.contains(decode(47, 51, 546))
                            || Build.MODEL.equals(decode(142, 170, 2501)) || Build.MODEL.equals(decode(170, 195, 7768));
                    checkNum += flag ? 1 : 0;

                    flag = Build.HARDWARE.equals(decode(195, 203, 5887)) || Build.HARDWARE.equals(decode(203, 209, 2534))
                            || Build.HARDWARE.contains(decode(44, 47, 4648)) || Build.HARDWARE.contains(decode(209, 217, 1463));
                    checkNum += flag ? 1 : 0;

                    flag = Build.FINGERPRINT.contains(decode(217, 236, 4888)) || Build.FINGERPRINT.contains(decode(236, 267, 7180))
                            || Build.FINGERPRINT.contains(decode(47, 51, 546)) || Build.FINGERPRINT.contains(decode(32, 44, 8296))
                            || Build.FINGERPRINT.contains(decode(120, 134, 9257)) || Build.FINGERPRINT.contains(decode(267, 293, 8938))
                            || Build.FINGERPRINT.contains(decode(18, 25, 9480)) || Build.FINGERPRINT.contains(decode(293, 316, 4096));
                    checkNum += flag ? 1 : 0;

                    try {
                        // The path joins the external storage root, a 7-character directory and a
                        // 15-character file name with File.separatorChar.
                        boolean fileExists = new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + decode(316, 323, 7955) + File.separatorChar + decode(323, 338, 1671)).exists();
                        // Any exception while building or testing the path skips the file points,
                        // and the Build points still count.
                        checkNum += fileExists ? 10 : 0;
                    } catch (Exception e) {
                    }

                    // With the file present, the score is at least 10, which is a hit on its own.
                    // Without it, four of the seven groups are needed: PRODUCT, DEVICE and MODEL
                    // give 3 (no hit), and adding FINGERPRINT gives 4 (hit).
                    boolean isEmulator = checkNum > 3;
                    return isEmulator;
                }

                private short[] encoded = new short[]{5134, 5145, 5142, 680, 699, 672, 684, 698, 9895, 9903, 9903, 9895, 9900, 9893, 9887, 9907, 9892, 9899, 9598, 9578, 9575, 9584, 9520, 9534, 9592, 7906, 7892, 7881, 7887, 7874, 7826, 7934, 8220, 8220, 8254, 8229, 8247, 8224, 8204, 8218, 8201, 8207, 8199, 8198, 4678, 4679, 4688, 611, 588, 582, 603, 5062, 5073, 5086, 5098, 5069, 5005, 4995, 807, 816, 831, 779, 819, 827, 827, 819, 824, 817, 8649, 8658, 8663, 8658, 8659, 8651, 8658, 9245, 9248, 9256, 9255, 9277, 9248, 9256, 9255, 9247, 9220, 6799, 6829, 6822, 6833, 6821, 6823, 6844, 6817, 6823, 6822, 9407, 9403, 9382, 1901, 1903, 1892, 1903, 1912, 1891, 1897, 4184, 4186, 4177, 4186, 4173, 4182, 4188, 4192, 4167, 4103, 4105, 5679, 5679, 5677, 5686, 9294, 9292, 9287, 9292, 9307, 9280, 9290, 9334, 9297, 9233, 9247, 9334, 9247, 9245, 8913, 8953, 8929, 8952, 8949, 8928, 8955, 8934, 2436, 2475, 2465, 2487, 2474, 2476, 2465, 2533, 2454, 2433, 2446, 2533, 2471, 2480, 2476, 2473, 2481, 2533, 2467, 2474, 2487, 2533, 2493, 2557, 2547, 2458, 2547, 2545, 7705, 7734, 7740, 7722, 7735, 7729, 7740, 7800, 7691, 7708, 7699, 7800, 7738, 7725, 7729, 7732, 7724, 7800, 7742, 7735, 7722, 7800, 7712, 7776, 7790, 5784, 5776, 5779, 5787, 5785, 5782, 5772, 5783, 2448, 2436, 2441, 2462, 2526, 2512, 1475, 1475, 1505, 1530, 1512, 1487, 1423, 1409, 4991, 4989, 4982, 4989, 4970, 4977, 4987, 4919, 4971, 4988, 4979, 4919, 4991, 4989, 4982, 4989, 4970, 4977, 4987, 7275, 7273, 7266, 7273, 7294, 7269, 7279, 7251, 7284, 7220, 7226, 7203, 7295, 7272, 7271, 7251, 7284, 7220, 7226, 7203, 7275, 7273, 7266, 7273, 7294, 7269, 7279, 7251, 7284, 7220, 7226, 8845, 8847, 8836, 8847, 8856, 8835, 8841, 8901, 8845, 8837, 8837, 8845, 8838, 8847, 8885, 8857, 8846, 8833, 8901, 8845, 8847, 8836, 8847, 8856, 8835, 8841, 4199, 4197, 4206, 4197, 4210, 4201, 4195, 4143, 4214, 4194, 4207, 4216, 4152, 4150, 4208, 4143, 4214, 4194, 4207, 4216, 4152, 4150, 4208, 8036, 8058, 8061, 8055, 8060, 8036, 8032, 1733, 1780, 1779, 1748, 1775, 1766, 1781, 1762, 1763, 1729, 1768, 1771, 1763, 1762, 1781};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
            subChecks.add(new DetectCheck(shared) {
                @Override
                protected boolean onCheck(Context context) {
                    // Reads a value under a 14-character key.
                    String value = ValueUtils.getString(decode(0, 14, 1074));
                    // The decoded literal is the receiver of equals, so a null value gives false
                    // rather than an exception. A hit only on that exact single character.
                    return decode(14, 15, 7045).equals(value);
                }

                private short[] encoded = new short[]{1088, 1117, 1052, 1113, 1111, 1088, 1116, 1111, 1118, 1052, 1091, 1111, 1119, 1095, 7092};

                private String decode(int start, int end, int key) {
                    char[] c = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        c[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(c);
                }
            });
        }
    }

    /**
     * Returns null only when the process cannot be started. Otherwise it returns a list of
     * standard-output lines, so a command printing two lines gives size 2 and a silent one gives
     * an empty list.
     */
    public static ArrayList<String> execLines(String[] commands) {
        ArrayList<String> toRet = null;
        BufferedReader reader = null;
        Process process;
        try {
            process = Runtime.getRuntime().exec(commands);
        } catch (Exception e) {
            return toRet;
        }
        // Only standard output is read; standard error is never consumed.
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            toRet = new ArrayList<>();
            // The loop ends when readLine returns null at end of stream. A read exception stops it
            // and keeps the lines gathered so far.
            while ((line = reader.readLine()) != null) {
                toRet.add(line);
            }
        } catch (Exception ignored) {
        } finally {
            // The reader is always closed and the child process destroyed, whether reading
            // finished or failed.
            IoUtils.closeQuietly(reader);
            process.destroy();
        }
        return toRet;
    }
}
