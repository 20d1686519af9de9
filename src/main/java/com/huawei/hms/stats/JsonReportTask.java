/*
 * Merges a batch of in-memory records with the records already cached under the same app-and-type
 * key, turns them all into one JSON array and writes it back to a preferences store. It then
 * removes a pending entry keyed by app, type and session. run stops early in three cases: the
 * batch is empty, the backing file already exceeds the configured megabyte limit, or the JSON text
 * exceeds the report size limit. Every log text and store name it uses comes from decode over the
 * shared static table.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 作用：json文件上报任务。<br>
 */
public class JsonReportTask implements StatsTask {
    /**
     * decode reads the slice [start, end) of this table and XORs each entry with the caller's key.
     * Each call's range and key form a pair, so editing one entry changes the text of whichever
     * slice covers it.
     */
    private static short[] encoded = {7383, 7380, 7382, 7390, 7360, 7365, 7402, 7376, 7363, 7376, 7387, 7361, -19032, -19057,
            -19065, -19070, -19061, -19062, -19029, -19048, -19061, -19072, -19046, -19034, -19057, -19072, -19062,
            -19070, -19061, -19044, -19014, -19057, -19043, -19067, -21032, -21030, -21032, -21037, -21026, -21025,
            -21020, -21043, -21111, -21020, -21110, -24093, -24097, -24110, -24169, -24108, -24106, -24108, -24097,
            -24110, -24079, -24098, -24101, -24110, -24169, -24098, -24124, -24169, -24111, -24126, -24101, -24101,
            -24165, -24076, -24106, -24103, -24169, -24103, -24104, -24125, -24169, -24128, -24123, -24098, -24125,
            -24098, -24103, -24112, -24169, -24109, -24106, -24125, -24106, -24170, -24169, -24123, -24110, -24122,
            -24066, -24077, -24179, -24517, -24536, -24517, -24528, -24534, -24450, -24534, -24527, -24450, -24524,
            -24531, -24527, -24528, -24450, -24517, -24532, -24532, -24527, -24532, -25022, -24994, -24993, -25019,
            -25066, -25008, -25001, -24993, -24998, -25005, -25006, -25066, -25006, -25001, -25022, -25001, -25066,
            -24993, -25019, -25066, -25022, -24999, -24999, -25066, -24998, -24999, -25000, -25007, -25062, -25003,
            -25001, -25000, -25066, -25000, -24999, -25022, -25066, -25023, -25020, -24993, -25022, -24993, -25000,
            -25007, -25066, -24993, -25022, -20906, -20909, -20922, -20909, -20974, -20927, -20905, -20900, -20906,
            -20974, -20908, -20909, -20901, -20898, -20905, -20906, -20962, -20974, -20923, -20928, -20901, -20922,
            -20905, -20974, -20922, -20899, -20974, -20911, -20909, -20911, -20902, -20905, -20974, -20908, -20901,
            -20898, -20905, -20964, -20964, -20964, -20928, -20905, -20925, -20869, -20874, -20984, -24284, -24285,
            -24277, -24274, -24281, -24282, -24222, -24281, -24268, -24281, -24276, -24266, -24271, -24222, -24277,
            -24271, -24222, -24281, -24273, -24270, -24266, -24261};

    /**
     * run appends cached records to this list and sets it to null when the result is too large to
     * store.
     */
    private List<JsonRecord> events;

    private String appId;

    private String reportType;

    private String sessionId;

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        // The result length is end - start; for example decode(0, 12, …) yields 12 chars. An end
        // below start throws NegativeArraySizeException, and an end past the table throws
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            // The short and the key are XORed as ints, and the cast keeps only the low 16 bits as
            // the char.
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The list reference is stored as given, so the addAll in run also grows the caller's list.
     */
    public JsonReportTask(List<JsonRecord> events, String appId, String sessionId, String reportType) {

        this.appId = appId;
        this.sessionId = sessionId;
        this.reportType = reportType;
        this.events = events;
    }

    private void persistPending() {
        // This key includes the session id, unlike the app-and-type key in run, so only this
        // session's pending entry is targeted.
        String cacheKey = StatsStringUtils.buildKey(appId, reportType, sessionId);
        Context context = AppContext.getContext();
        String[] key = {cacheKey};
        // Passes a one-element key array to StatsPrefs.remove for the store named by the decoded
        // text.
        StatsPrefs.remove(context, decode(0, 12, 7349), key);
    }

    @Override
    public void run() {
        String TAG = decode(12, 34, -18962);
        // A null or empty batch is logged and leaves both stores untouched.
        if (events == null || events.size() == 0) {
            SdkLogger.info(TAG, decode(207, 229, -24254));
            return;
        }
        int maxFileSize = AppContext.getMaxFileMb();
        Context context = AppContext.getContext();
        String prefsName = decode(34, 45, -21061);
        // The megabyte limit becomes bytes via 1048576 (1024 × 1024); a limit of 5 gives 5242880.
        // The int product overflows for limits above 2047.
        if (StatsChecks.isFileTooLarge(context, prefsName, maxFileSize * 1048576)) {
            SdkLogger.warn(TAG, decode(45, 95, -24137) + this.sessionId);
            return;
        }
        // The key joins app id and report type only, so every session shares one cached list.
        String cacheKey = StatsStringUtils.joinWithSeparator(appId, reportType);
        Context context1 = AppContext.getContext();
        Map<String, List<JsonRecord>> cacheEvent = CacheLoader.loadEventList(context1, prefsName, cacheKey);
        List<JsonRecord> cacheEventList = cacheEvent.get(cacheKey);
        // The empty branch does nothing. Cached records are appended after the new ones, so new
        // records come first in the array.
        if (cacheEventList == null || cacheEventList.size() == 0) {
        } else {
            events.addAll(cacheEventList);
        }
        JSONArray jsonArray = new JSONArray();
        for (JsonRecord record : events) {
            try {
                // A record that fails to serialize is logged and skipped; the remaining records
                // are still written.
                jsonArray.put(record.toEncryptedJson());
            } catch (JSONException e) {
                String tag = decode(95, 114, -24482);
                SdkLogger.warn(TAG, tag);
            }
        }
        String jsonStr = jsonArray.toString();
        int maxReportFileSize = AppContext.getMaxReportMb();
        // Compares the JSON length in chars against a byte count; a limit of 1 allows 1048576
        // chars. Nothing is written and the stored cache stays as it was.
        if ((jsonStr.length() > maxReportFileSize * 1048576)) {
            SdkLogger.warn(TAG, decode(114, 161, -25034));
            // Nulling the list makes a repeated run return at the empty check.
            events = null;
            return;
        }
        SdkLogger.info(TAG, decode(161, 207, -20942) + sessionId);
        Context context2 = AppContext.getContext();
        // Overwrites the cached value with the combined array, which already contains the records
        // loaded from the cache.
        StatsPrefs.putString(context2, prefsName, cacheKey, jsonStr);
        // The pending entry is removed only after the combined array has been stored.
        persistPending();
    }
}
