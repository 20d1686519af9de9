/*
 * Sets up the SDK's crash reporting only when the remote config switch is on: init builds a
 * CrashReportConfig from the application context and SdkConfig and passes it to CrashReporter, and
 * reportCrash forwards throwables only while that same switch is on. buildCrashConfig gathers app,
 * device and SDK version fields, a crash directory created by the nested StorageDirs helper,
 * package prefixes from collectPackageNames and getStackPackageNames, and a message creator that
 * puts the same fields on every CrashMessage. Literal strings are built at run time by decode
 * helpers, each XORing a slice of its own short array with a key; static initializers fill those
 * arrays when the class loads.
 */
package com.kwad.sdk.core.crashreport;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ksad.download.DownloadTask;
import com.kuaishou.aegon.Aegon;
import com.kwad.sdk.ApiEndpoints;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.crash.CrashCallback;
import com.kwad.sdk.crash.CrashMessageCreator;
import com.kwad.sdk.crash.CrashReportConfig;
import com.kwad.sdk.crash.handler.CrashHandler;
import com.kwad.sdk.crash.model.message.CrashMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.CrashReporter;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwai.CpuMemoryProfiler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CrashInitializer {

    /**
     * Any Throwable, including failures while building the config or inside CrashReporter.init, is
     * caught and handed to KsLogger, so SDK startup goes on even if crash reporting cannot be set
     * up.
     */
    public static void init(Context context, SdkConfig sdkConfig) {
        try {
            KsLogger.debug(
                    decode(0, 28, 9125),
                    decode(28, 37, 2894) + SdkConfigManager.isCrashReportEnabled());
            KsLogger.verbose(decode(37, 47, 9852) + SdkConfigManager.isCrashReportEnabled());
            // CrashReporter.init runs only when the switch is on; otherwise nothing is configured
            // here.
            if (SdkConfigManager.isCrashReportEnabled()) {
                CrashReportConfig config = buildCrashConfig(context, sdkConfig);
                CrashReporter.init(config);
            }
        } catch (Throwable e) {
            KsLogger.handleException(e);
        }
    }

    /**
     * Reads the switch again at call time, so reports are dropped while it is off; unlike init,
     * exceptions from CrashReporter.report are not caught here.
     */
    public static void reportCrash(Throwable throwable) {
        if (SdkConfigManager.isCrashReportEnabled()) {
            CrashReporter.report(throwable);
        }
    }

    /**
     * The two try blocks are independent, so if touching the classes in the second pair throws
     * (for example because an optional library is absent), the prefixes from the first pair are
     * still returned. An entry can be null when getPackagePrefix finds fewer than two dots.
     */
    private static String[] collectPackageNames() {
        List<String> names = new ArrayList<>();
        try {
            names.add(getPackagePrefix(KsAdSDKImpl.class.getName()));
            names.add(getPackagePrefix(DownloadTask.class.getName()));
        } catch (Throwable ignored) {
        }
        try {
            names.add(getPackagePrefix(CpuMemoryProfiler.class.getName()));
            names.add(getPackagePrefix(Aegon.class.getName()));
        } catch (Throwable ignored) {
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns the class name up to its second dot: for "com.kwad.sdk.KsAdSDKImpl", first is 3,
     * second is 8, and substring(0, 8) gives "com.kwad". With one dot or none, second is -1 and
     * null is returned; with no dot, first is -1, so the second search starts at index 0.
     */
    private static String getPackagePrefix(String className) {
        try {
            int first = className.indexOf('.');
            int second = className.indexOf('.', first + 1);
            if (second > 0) {
                return className.substring(0, second);
            }
        } catch (Throwable t) {
            KsLogger.printException(t);
        }
        return null;
    }

    /**
     * Returns a one-element array. If the decoded separator is not in the class name, lastIndex is
     * -1, substring(0, -1) throws, the exception is logged and the element stays null.
     */
    private static String[] getStackPackageNames() {
        String[] stackPackageNames = new String[1];
        try {
            String className = CrashHandler.class.getName();
            int lastIndex = className.lastIndexOf(decode(72, 73, 3944));
            stackPackageNames[0] = className.substring(0, lastIndex);
        } catch (Throwable t) {
            KsLogger.printException(t);
        }
        return stackPackageNames;
    }

    /**
     * Every field and the message creator use the application context rather than the passed one.
     * getCrashDir runs first and creates the directory on disk if needed. The version literal
     * 3031400 is repeated in create below, so a change needs both places.
     */
    private static CrashReportConfig buildCrashConfig(Context context, SdkConfig sdkConfig) {
        Context appContext = context.getApplicationContext();
        String crashDir = StorageDirs.getCrashDir(appContext);
        return new CrashReportConfig.Builder()
                .setContext(appContext)
                .setSdkName(decode(47, 53, 5219))
                .setSdkVersion(3031400)
                .setApiVersion(KsAdSDKImpl.get().getApiVersion())
                .setApiVersionCode(KsAdSDKImpl.get().getApiVersionCode())
                .setSdkType(ApiEndpoints.sdkType)
                .setEnvName(decode(53, 65, 9882))
                .setAppId(sdkConfig.appId)
                .setAppName(sdkConfig.appName)
                .setPackageName(appContext.getPackageName())
                .setDeviceId(DeviceUtils.getDeviceId(appContext))
                .setDeviceIdHash(DeviceUtils.getDeviceId())
                .setChannel(decode(65, 72, 702))
                .setBizId(sdkConfig.appId)
                .setCrashDir(crashDir)
                .setMessageCreator(new CrashMessageCreator() {
                    // Table for this anonymous class's own decode; this field and decode shadow
                    // the outer class's members of the same names, so each call in create reads
                    // this array, not the outer one.
                    private final short[] encodedChars = {6850, 6884, 6876, 6862, 6859, 6894, 6879, 6879, 6886, 6859, 4338, 4308, 4332, 4350, 4347, 4318, 4335, 4335, 4305, 4350, 4338, 4346, 1230, 1256, 1232, 1218, 1223, 1250, 1235, 1235, 1267, 1218, 1216, 1224, 1218, 1220, 1222, 1261, 1218, 1230, 1222, 4251, 4285, 4229, 4247, 4242, 4279, 4230, 4230, 4256, 4243, 4228, 4229, 4255, 4249, 4248, 6744, 6782, 6726, 6740, 6737, 6758, 6737, 6750, 6779, 6740, 6744, 6736, 4229, 4233, 4235, 4296, 4237, 4241, 4231, 4226, 4296, 4245, 4226, 4237, 4777, 4751, 4791, 4773, 4768, 4759, 4768, 4783, 4754, 4769, 4790, 4791, 4781, 4779, 4778, 3267, 3294, 3267, 3294, 3265, 3268, 4071, 4033, 4089, 4075, 4078, 4057, 4078, 4033, 4060, 4079, 4088, 4089, 4067, 4069, 4068, 4041, 4069, 4078, 4079, 6480, 6518, 6478, 6492, 6489, 6510, 6489, 6486, 6524, 6477, 6484, 6507, 6488, 6479, 6478, 6484, 6482, 6483, 6435, 6405, 6461, 6447, 6442, 6429, 6442, 6405, 6415, 6462, 6439, 6424, 6443, 6460, 6461, 6439, 6433, 6432, 6413, 6433, 6442, 6443, 206, 232, 208, 194, 199, 240, 199, 200, 247, 218, 211, 198};

                    // Builds end - start chars, each encodedChars[start + index] XOR key; for
                    // example decode(0, 10, k) yields a 10-character string.
                    private String decode(int start, int end, int key) {
                        char[] chars = new char[(end - start)];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (encodedChars[start + index] ^ key);
                        }
                        return new String(chars);
                    }

                    // The scene code is not used. Every value is read when create runs, so device
                    // id and API version reflect their state at crash time, not at init time. The
                    // common report info goes in first and these entries are added after it.
                    @Override
                    public CrashMessage create(int scene) {
                        CrashMessage message = new CrashMessage();
                        message.putAll(ReportHelper.getReportInfo());
                        message.put(decode(0, 10, 6831), sdkConfig.appId);
                        message.put(decode(10, 22, 4255), sdkConfig.appName);
                        message.put(decode(22, 41, 1187), appContext.getPackageName());
                        message.put(
                                decode(41, 56, 4342), DeviceUtils.getDeviceId(appContext));
                        // Both the key and the value here come from the table, so this entry and
                        // the next are constant.
                        message.put(decode(56, 68, 6709), decode(68, 80, 4326));
                        message.put(decode(80, 95, 4804), decode(95, 101, 3312));
                        message.put(decode(101, 120, 3978), 3031400);
                        message.put(
                                decode(120, 138, 6461), KsAdSDKImpl.get().getApiVersion());
                        message.put(
                                decode(138, 160, 6478),
                                KsAdSDKImpl.get().getApiVersionCode());
                        message.put(decode(160, 172, 163), ApiEndpoints.sdkType);
                        return message;
                    }
                })
                .setCallback(
                        new CrashCallback() {
                            // Empty callback: nothing beyond what CrashReporter does itself
                            // happens on a crash.
                            @Override
                            public void onCrash(int scene, ExceptionMessage exceptionMessage) {
                            }
                        })
                .setPackageNames(collectPackageNames())
                .setStackPackageNames(getStackPackageNames())
                .build();
    }

    /**
     * Resolves and creates the crash directory under the app's data directory, with a decode table
     * separate from the outer class's.
     */
    private static class StorageDirs {

        /**
         * mkdir creates only the last level, so the data directory must already exist; the
         * absolute path is returned whether or not creation succeeded.
         */
        public static String getCrashDir(Context context) {
            File crashDir = new File(resolveDataDir(context), decode(0, 7, 9717));
            if (!crashDir.exists()) {
                crashDir.mkdir();
            }
            return crashDir.getAbsolutePath();
        }

        /**
         * On API 24 (N) and later, Context.getDataDir is used. Otherwise, or if that returns null,
         * it builds Environment.getDataDirectory plus a decoded segment and the package name; if
         * that path does not exist, a second decoded prefix plus the package name is returned
         * without checking that it exists.
         */
        private static File resolveDataDir(Context context) {
            File dataDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dataDir = context.getDataDir();
            }
            if (dataDir == null) {
                dataDir =
                        new File(
                                Environment.getDataDirectory().getPath()
                                        + decode(7, 13, 6101)
                                        + context.getPackageName());
                if (!dataDir.exists()) {
                    dataDir = new File(decode(13, 24, 9473) + context.getPackageName());
                }
            }
            return dataDir;
        }

        private static short[] encodedChars;

        private static String decode(int start, int end, int key) {
            char[] chars = new char[(end - start)];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedChars[start + index] ^ key);
            }
            return new String(chars);
        }

        static {
            short[] sArr = {9630, 9602, 9620, 9617, 9642, 9616, 9613, 6138, 6065, 6068, 6049, 6068, 6138, 9518, 9573, 9568, 9589, 9568, 9518, 9573, 9568, 9589, 9568, 9518};
            encodedChars = sArr;
        }
    }
    /**
     * Table for the outer decode, used by init's log text, getStackPackageNames' separator and the
     * SDK name, environment name and channel in buildCrashConfig.
     */
    private static short[] encodedChars;

    /**
     * Each char is encodedChars[start + index] XOR key cut to 16 bits; end below start makes the
     * array size negative and throws, and end past the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    static {
        // Negative entries are short values that the char cast in decode turns into chars above
        // 32767.
        short[] sArr = {9198, 9174, 9188, 9153, 9184, 9181, 9158, 9152, 9173, 9169, 9164, 9162, 9163, 9190, 9162, 9161, 9161, 9152, 9158, 9169, 9162, 9175, 9197, 9152, 9161, 9173, 9152, 9175, 22119, 26061, 28280, -25208, 28001, 24424, 26909, 21582, -2988, 9753, 9759, 9820, 9749, 9746, 9749, 9736, 9820, 9743, 9793, 5200, 5197, 5200, 5197, 5202, 5207, 9977, 9973, 9975, 9908, 9969, 9965, 9979, 9982, 9908, 9961, 9982, 9969, 767, 720, 730, 716, 721, 727, 730, 3910};
        encodedChars = sArr;
    }
}
