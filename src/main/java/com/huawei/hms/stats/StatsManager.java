/*
 * Coordinates analytics collection through a process-wide singleton. init stores the context,
 * records the app version and reports a version change. enqueueEvent hands each event to an
 * EventRecordTask on the default TaskExecutor; that task stores the event and may call back into
 * reportIfDue. reportIfDue limits uploads per service and type to one per 30 seconds.
 * reportPackageEvent is the common exit: it may hold an upload back based on network type, and
 * otherwise submits a ReportUploadTask.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatsManager {
    /**
     * Character data that decode slices, each with its own key, into this class's log tags,
     * messages, preference names and fixed comparison values.
     */
    private static short[] ENCODED = {6101, 6132, 6108, 6131, 6140, 6129, 6116, 6121, 6132, 6142, 6126, 6104, 6123, 6136,
            6131, 6121, 6094, 6136, 6127, 6123, 6136, 6127, 4876, 4871, 4868, 4873, 4874, 4871, 4916, 4893, 4953, 7750,
            7767, 7767, 7800, 7761, 7746, 7765, 6898, 6883, 6883, 6835, 6885, 6902, 6881, 6835, 6906, 6880, 6835, 6901,
            6906, 6881, 6880, 6887, 6835, 6880, 6898, 6885, 6902, 6834, 8244, 8232, 8229, 8288, 8225, 8240, 8240, 8214,
            8229, 8242, 8243, 8288, 8225, 8242, 8229, 8288, 8228, 8233, 8230, 8230, 8229, 8242, 8229, 8238, 8244, 8289,
            4940, 4929, 4929, 4953, 4948, 4957, 4936, 7501, 7499, 7517, 7498, 7541, 7513, 7510, 7513, 7519, 7517, 7498,
            7446, 7505, 7499, 7533, 7499, 7517, 7498, 7533, 7510, 7508, 7511, 7515, 7507, 7517, 7516, 7440, 7441, 7448,
            7429, 7429, 7448, 7518, 7513, 7508, 7499, 7517, 31, 62, 22, 57, 54, 59, 46, 35, 62, 52, 36, 18, 33, 50, 57,
            35, 4, 50, 37, 33, 50, 37, 4875, 4874, 4918, 4865, 4884, 4875, 4886, 4880, 4940, 4941, 4932, 4874, 4881,
            4872, 4872, 4932, 4871, 4875, 4874, 4880, 4865, 4892, 4880, 4932, 4875, 4886, 4932, 4919, 4896, 4911, 4932,
            4883, 4869, 4887, 4932, 4874, 4875, 4880, 4932, 4877, 4874, 4877, 4880, 4938, 8545, 8548, 8570, 8538, 8557,
            8546, 1160, 1161, 1205, 1154, 1175, 1160, 1173, 1171, 1245, 1223, 1189, 1154, 1153, 1160, 1173, 1154, 1223,
            1156, 1158, 1163, 1163, 1166, 1161, 1152, 1223, 1173, 1170, 1161, 1171, 1158, 1172, 1164, 1167, 1158, 1161,
            1155, 1163, 1154, 1173, 1231, 1230, 9629, 9629, 9629, 9629, 9673, 9641, 9641, 9673, 9600, 9600, 8192, 8225,
            8201, 8230, 8233, 8228, 8241, 8252, 8225, 8235, 8251, 8205, 8254, 8237, 8230, 8252, 8219, 8237, 8250, 8254,
            8237, 8250, 6303, 6296, 6298, 6292, 6291, 6365, 6281, 6290, 6365, 6302, 6300, 6289, 6289, 6365, 6290, 6291,
            6319, 6296, 6285, 6290, 6287, 6281, 6364, 4317, 4297, 4296, 4307, 4334, 4313, 4300, 4307, 4302, 4296, 4252,
            4296, 4309, 4305, 4313, 4307, 4297, 4296, 4242, 4252, 4309, 4306, 4296, 4313, 4302, 4298, 4317, 4304, 4252,
            4224, 4252, 4239, 4236, 4303, 4252, 3447, 3427, 3426, 3449, 3382, 3428, 3443, 3430, 3449, 3428, 3426, 3382,
            3455, 3429, 3382, 3445, 3450, 3449, 3429, 3443, 3442, 3382, 3426, 3447, 3441, 3372, 9287, 9305, 9302, 9305,
            5962, 5965, 5963, 6007, 5980, 5965, 5966, 5974, 5963, 5970, 5997, 5952, 5961, 5980, 5913, 5968, 5962, 5913,
            5891, 1696, 1665, 1705, 1670, 1673, 1668, 1681, 1692, 1665, 1675, 1691, 1709, 1694, 1677, 1670, 1692, 1723,
            1677, 1690, 1694, 1677, 1690};
    private static Map<String, Long> timeCache = new HashMap<>();
    private static StatsManager instance;
    private Context context;

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public static StatsManager getInstance() {
        return getOrCreateInstance();
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls get the same
     * object; init must still be called on it before reportEvent.
     */
    private static synchronized StatsManager getOrCreateInstance() {
        StatsManager statsManager;
        synchronized (StatsManager.class) {
            if (instance == null) {
                instance = new StatsManager();
            }
            statsManager = instance;
        }
        return statsManager;
    }

    /**
     * Runs only when the user is unlocked; otherwise it just logs, leaving the stored version and
     * AppContext's last version unset.
     */
    private void checkVersionChange(Context context) {
        String versionName = AppUtils.getVersionName(context);
        AppContext.setVersionName(versionName);
        String tag = decode(0, 22, 6045);
        if (UserUnlockState.getInstance().isUserUnlocked()) {
            String prefsName = decode(22, 31, 4971);
            String versionKey = decode(31, 38, 7719);
            String lastVersion = StatsPrefs.getString(context, prefsName, versionKey, "");
            // The current version is written before comparing, so a change is reported once. For
            // example, stored "1.0" with current "1.1" gives one report with extra "1.0", and the
            // next run finds "1.1" stored.
            StatsPrefs.putString(context, prefsName, versionKey, versionName);
            AppContext.setLastVersionName(lastVersion);
            // An empty stored value means no version was recorded before; that case is logged but
            // not reported.
            if (TextUtils.isEmpty(lastVersion)) {
                SdkLogger.info(tag, decode(38, 60, 6803));
            } else if (!lastVersion.equals(versionName)) {
                SdkLogger.info(tag, decode(60, 86, 8256));
                getInstance().reportPackageEvent("", decode(86, 93, 4909), lastVersion);
            }
        } else {
            SdkLogger.info(tag, decode(93, 130, 7480));
        }
    }

    /**
     * Must run before reportEvent, which refuses to work while context is null; reportPackageEvent
     * also reads this context for the network type.
     */
    public void init(Context context) {
        this.context = context;
        checkVersionChange(context);
        ConfigManager.getInstance().getConfig().setSystemProperty(AppUtils.getSystemProperty());
    }

    public void reportEvent(String str, int i) {
        if (this.context == null) {
            SdkLogger.warn(decode(130, 152, 87), decode(152, 196, 4964));
            return;
        }
        SdkLogger.info(decode(196, 202, 8457), decode(202, 243, 1255));
        reportPackageEvent(str, StatsStringUtils.typeToString(i), AppContext.getReportExtra());
    }

    public void enqueueEvent(String str, int i, String str2, JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // Only for type 2 is the current time passed through normalizeTime with a fixed string
        // argument; other types keep the raw time.
        if (2 == i) {
            currentTimeMillis = StatsStringUtils.normalizeTime(decode(243, 253, 9700), currentTimeMillis);
        }
        // The EventRecordTask constructor takes the event name first, so str2 and str swap places
        // here.
        TaskExecutor.getDefault().submit(new EventRecordTask(str2, jSONObject, str, StatsStringUtils.typeToString(i), currentTimeMillis));
    }

    public void reportIfDue(String str, String str2) {
        String tag = decode(253, 275, 8264);
        if (StatsConfigAccessor.isEnabled(str, str2)) {
            long createTime = StatsConfigAccessor.getCreateTime(str, str2);
            long currentTimeMillis = System.currentTimeMillis();
            // Strictly more than 30000 ms must pass. With createTime 1000000, now 1031000 gives
            // 31000 and uploads, while 1030000 gives exactly 30000 and only warns.
            if (currentTimeMillis - createTime > 30000) {
                SdkLogger.debug(tag, decode(275, 298, 6397));
                StatsConfigAccessor.setExpireTime(str, str2, currentTimeMillis);
                reportPackageEvent(str, str2, AppContext.getReportExtra());
            } else {
                SdkLogger.warn(tag, decode(298, 333, 4284));
            }
        } else {
            SdkLogger.info(tag, decode(333, 359, 3350) + str);
        }
    }

    public void reportPackageEvent(String str, String str2, String str3) {
        // The network check applies only when isAllowed passes. In that case the upload goes ahead
        // only if the network type equals one fixed value, and otherwise the method returns
        // without queueing. When isAllowed fails, the upload is queued with no network check.
        if (StatsConfigAccessor.isAllowed(str, str2)) {
            String networkType = NetworkTypeUtils.getNetworkType(this.context);
            if (!decode(359, 363, 9232).equals(networkType)) {
                SdkLogger.info(decode(382, 404, 1768), decode(363, 382, 5945) + networkType);
                return;
            }
        }
        TaskExecutor.getDefault().submit(new ReportUploadTask(str, str2, str3));
    }
}
