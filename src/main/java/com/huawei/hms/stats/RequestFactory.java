/*
 * Static helpers that fill the info objects and parameter map used for stats reports.
 * createBaseInfo and createAppInfo take device identifiers from IdentityManager. createReportInfo
 * fills ExtendedEventInfo and builds an event name around the sdkVersion argument. createRequest
 * makes a StatsReportBuilder only after refreshing TrackingIdCache, and buildParams collects app,
 * device and event values into a map. The class keeps no state of its own; its values come from
 * AppContext, IdentityManager, TrackingIdCache and Build.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestFactory {
    private static short[] encodedStrings = {1813, 1808, 1806, 1813, 1812, 983, 980, 978, 4317, 4312, 4294, 4326,
            4305, 4318, 964, 966, 973, 966, 977, 962, 983, 966, 899, 1014, 979, 975, 972, 962, 967, 999, 962, 983, 962,
            5004, 5023, 5004, 4999, 5021, 5065, 5002, 4993, 4992, 5007, 5004, 5019, 5065, 4992, 5018, 5065, 5004, 4996,
            5017, 5021, 5008, 6992, 7009, 7009, 6972, 7000, 7029, 878, 863, 863, 770, 889, 842, 861, 7654, 7633, 7646,
            7576, 7675, 7636, 7640, 7632, 6120, 6121, 6113, 6126, 6113, 6124, 6137, 6132, 6121, 6115, 6131, 669, 682,
            677, 739, 664, 683, 700, 343, 331, 343, 331, 341, 331, 342, 341, 336, 8589, 8620, 8639, 8608, 8618, 8620,
            8676, 8605, 8624, 8633, 8620, 7569, 7559, 7568, 7572, 7563, 7553, 7559, 7574, 7555, 7557, 4128, 4133, 4155,
            4123, 4140, 4131, 2952, 2974, 2965, 2975, 3007, 2970, 2959, 2970, 3035, 2985, 2974, 2954, 2958, 2974, 2952,
            2959, 2994, 2975, 3035, 3009, 3035, 3038, 2952, 2307, 2356, 2336, 2340, 2356, 2338, 2341, 2428, 2328, 2357};

    // Decodes a slice of the XOR-masked string table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Only the device id is set; the other CommonEventInfo fields keep their defaults.
     */
    protected static CommonEventInfo createBaseInfo(String appId, String reportName) {
        CommonEventInfo appInfo = new CommonEventInfo();
        IdentityManager identityManager = IdentityManager.getInstance();
        appInfo.setDeviceId(identityManager.getContextValue(appId, reportName));
        return appInfo;
    }

    /**
     * The sdkVersion argument is used only inside the event name, wrapped between two decoded
     * strings. The SDK version field is set from AppContext.getPackageName() instead.
     */
    protected static ExtendedEventInfo createReportInfo(String appId, String eventType, String sdkVersion, String errorMessage) {
        ExtendedEventInfo reportInfo = new ExtendedEventInfo();
        reportInfo.setAppId(appId);
        reportInfo.setSdkVersion(AppContext.getPackageName());
        reportInfo.setEventType(eventType);
        reportInfo.setErrorMessage(errorMessage);
        StringBuffer sb = new StringBuffer(decode(0, 5, 1917));
        sb.append(sdkVersion);
        sb.append(decode(5, 8, 934));
        reportInfo.setEventName(sb.toString());
        return reportInfo;
    }

    /**
     * The instance id comes from AppContext.getSystemProperty and the model field from
     * AppContext.getLastVersionName. getEncodedValue receives sdkName first and appId second, the
     * reverse of this method's parameter order.
     */
    protected static DeviceDetailInfo createAppInfo(String appId, String sdkName, String pkgName) {
        DeviceDetailInfo appInfo = new DeviceDetailInfo();
        appInfo.setInstanceId(AppContext.getSystemProperty());
        appInfo.setModel(AppContext.getLastVersionName());
        appInfo.setPackageName(pkgName);
        IdentityManager identityManager = IdentityManager.getInstance();
        appInfo.setEncodedDeviceId(identityManager.getEncodedValue(sdkName, appId));
        return appInfo;
    }

    protected static StatsReportBuilder createRequest() {
        String tag = decode(8, 14, 4277);
        SdkLogger.info(tag, decode(14, 33, 931));
        // refresh runs before the signature is read, so the check below sees the refreshed cache.
        TrackingIdCache.getInstance().refresh();
        final String uid = TrackingIdCache.getInstance().getSignature();
        // A null or empty signature yields null instead of a builder. The signature serves only as
        // this gate; the builder itself receives the cache's key.
        if (TextUtils.isEmpty(uid)) {
            SdkLogger.warn(tag, decode(33, 54, 5097));
            return null;
        }
        return new StatsReportBuilder(TrackingIdCache.getInstance().getKey());
    }

    /**
     * Makes seven puts under decoded keys: package name, version name, two fixed decoded values,
     * Build.MODEL, eventId and sdkVersion. HashMap accepts null values, so a null from AppContext
     * or a null argument is stored as null.
     */
    protected static Map<String, String> buildParams(String eventId, String sdkVersion) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String param = AppContext.getPackageName();
        paramsMap.put(decode(54, 60, 6929), param);

        param = AppContext.getVersionName();
        paramsMap.put(decode(60, 67, 815), param);

        param = decode(75, 86, 6016);
        paramsMap.put(decode(67, 75, 7605), param);

        param = decode(93, 102, 357);
        paramsMap.put(decode(86, 93, 718), param);

        param = Build.MODEL;
        paramsMap.put(decode(102, 113, 8649), param);

        paramsMap.put(decode(113, 123, 7650), eventId);
        // sdkVersion is logged before it is stored.
        SdkLogger.printf(decode(123, 129, 4168), decode(129, 152, 3067), new Object[]{sdkVersion});
        paramsMap.put(decode(152, 162, 2385), sdkVersion);

        return paramsMap;
    }
}
