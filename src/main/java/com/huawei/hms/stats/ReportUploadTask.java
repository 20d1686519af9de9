/*
 * Loads cached records for an app and report type, passes each group to EventBatcher for dispatch,
 * then clears the matching entries from two preference stores. When StatsChecks.isReportDue
 * reports more than twelve hours since the last report, the report type is replaced by a decoded
 * fixed value. That value also makes the clearing step pass an empty key array instead of one key.
 * Afterwards the device id is refreshed while the ReportKeyCache key is carried across the
 * refresh.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * 作用：异步上传或上报任务。<br>
 */
public class ReportUploadTask implements StatsTask {
    /**
     * Same XOR table scheme as the other stats classes; each decode call pairs a slice range with
     * its own key.
     */
    private static short[] encoded = {-17134, -17119, -17102, -17095, -17117, -17147, -17102, -17113, -17096, -17115, -17117,
            -17149, -17098, -17116, -17092, -18485, -18472, -18485, -18496, -18470, -18436, -18485, -18466, -18495,
            -18468, -18470, -18438, -18481, -18467, -18491, -18546, -18489, -18467, -18546, -18468, -18469, -18496,
            -18496, -18489, -18496, -18487, -18792, -18795, -18795, -18803, -18816, -18807, -18788, -18616, -18608,
            -18611, -18604, -18572, -18598, -18618, -18657, -18602, -18612, -18657, -18611, -18598, -18599, -18611,
            -18598, -18612, -18601, -18669, -18595, -18598, -18600, -18602, -18607, -18657, -18611, -18598, -18609,
            -18608, -18611, -18613, -18657, -18594, -18605, -18605, -18657, -18597, -18594, -18613, -18594, -17250,
            -17249, -17200, -17256, -17263, -17274, -17259, -17200, -17259, -17274, -17259, -17250, -17276, -17277,
            -17200, -17276, -17249, -17200, -17278, -17259, -17280, -17249, -17278, -17276, -17206, -17200, -17276,
            -17263, -17257, -17206, -17195, -17277, -17200, -17206, -17200, -17276, -17271, -17280, -17259, -17206,
            -17195, -17277, -20470, -20472, -20470, -20479, -20468, -20467, -20426, -20449, -20389, -20426, -20392,
            -21457, -21464, -21443, -21464, -21501, -21462, -21394, -21501, -21395, -24678, -24691, -24690, -24678,
            -24691, -24677, -24704, -24632, -24700, -24697, -24693, -24695, -24700, -24632, -24701, -24691, -24687};

    private Context mContext;

    private String appId;

    private String reportType;

    /**
     * Passed to every EventBatcher; it is not the log tag used in run.
     */
    private String tag;

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public ReportUploadTask(String appId, String reportType, String tag) {
        // The context is read once, at construction, and reused by every run.
        mContext = AppContext.getContext();
        this.appId = appId;
        this.reportType = reportType;
        this.tag = tag;
    }

    private void uploadGroup(String key, List<JsonRecord> events) {
        // The group key is split back into app id and type. These locals shadow the fields, so
        // each group is sent under its own pair, not the task's.
        Pair<String, String> keyValuePair = StatsStringUtils.splitKeyValue(key);
        String appId = keyValuePair.first;
        String reportType = keyValuePair.second;
        new EventBatcher(events, appId, reportType, tag).dispatch();
    }

    @Override
    public void run() {
        String TAG = decode(0, 15, -17065);
        SdkLogger.info(TAG, decode(15, 41, -18514));
        // The due check is made once and reused for both the type switch and the final refresh, so
        // the two steps always agree.
        boolean needCleanAndRefresh = StatsChecks.isReportDue(mContext);
        String timeSpanType = decode(41, 48, -18695);
        if (needCleanAndRefresh) {
            SdkLogger.info(TAG, decode(48, 88, -18625));
            // Overwrites the field, so the task keeps the replaced type for any later run.
            reportType=timeSpanType;
        }
        Map<String, List<JsonRecord>> cacheEvent = CacheLoader.loadEvents(mContext, appId, reportType);
        // With nothing cached, run logs and returns, skipping the clearing and the id refresh even
        // when a report is due.
        if (cacheEvent.size() == 0) {
            Object[] args = {appId,reportType};
            SdkLogger.logFormat(TAG, decode(88, 130, -17168), args);
            return;
        }
        for (Map.Entry<String, List<JsonRecord>> entry : cacheEvent.entrySet()) {
            uploadGroup(entry.getKey(), entry.getValue());
        }
        // This matches only after the due-time swap at the top of run, or when the task was built
        // with the same type text. It then passes an empty key array; otherwise it passes the
        // single app-and-type key.
        if(timeSpanType.equals(reportType)){
            StatsPrefs.remove(mContext, decode(141, 150, -21412), new String[0]);
            StatsPrefs.remove(mContext, decode(130, 141, -20375), new String[0]);
        } else {
            String key = StatsStringUtils.joinWithSeparator(appId, reportType);
            StatsPrefs.remove(mContext, decode(141, 150, -21412), key);
            StatsPrefs.remove(mContext, decode(130, 141, -20375), key);
        }
        if (needCleanAndRefresh) {
            SdkLogger.info(TAG, decode(150, 167, -24600));
            // The key is read before refreshId and written back afterwards, so whatever refreshId
            // does, the earlier key is restored.
            String refreshAlwaysKey = ReportKeyCache.getInstance().getKey();
            DeviceIdManager.getInstance().refreshId();
            ReportKeyCache.getInstance().setKey(refreshAlwaysKey);
        }

    }
}
