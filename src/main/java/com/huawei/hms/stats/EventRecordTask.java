/*
 * Stores one analytics event in a per-service, per-type JSON array kept in shared preferences, and
 * runs as a StatsTask. The constructor captures the event fields and, when a config check passes,
 * resolves a session from EventStore using the event time. run first checks the cache file against
 * AppContext's size limit. If the file is over the limit, the event is dropped and
 * StatsManager.reportIfDue is asked for an upload. Otherwise the task appends the record's
 * encrypted JSON to the stored array, writes the array back, and calls reportIfDue once the array
 * text passes a size threshold.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRecordTask implements StatsTask {
    /**
     * Character data that decode slices into this class's log tags, messages and preferences file
     * name; each call uses a fixed slice and key, so offsets and keys must stay in step with this
     * array.
     */
    private static short[] ENCODED = {8477, 8450, 8471, 8448, -23511, -23526, -23543, -23550, -23528, -23490, -23543, -23537,
            -23549, -23522, -23544, -23496, -23539, -23521, -23545, -17704, -17665, -17667, -17677, -17676, -17734,
            -17682, -17675, -17734, -17688, -17681, -17676, -17734, -17697, -17684, -17665, -17676, -17682, -17720,
            -17665, -17671, -17675, -17688, -17666, -17714, -17669, -17687, -17679, -17740, -17740, -17740, -17961,
            -17968, -17979, -17968, -17925, -17966, -18026, -17925, -18027, -22902, -22897, -22895, -22863, -22906,
            -22903, -26042, -26047, -26028, -26047, -26091, -26042, -26043, -26091, -26029, -26020, -26023, -26032,
            -26091, -26041, -26032, -26028, -26026, -26019, -26091, -26024, -26028, -26035, -26091, -26023, -26020,
            -26024, -26020, -26047, -26032, -26031, -26091, -26042, -26020, -26033, -26032, -26087, -26091, -26031,
            -26020, -26042, -26026, -26028, -26041, -26031, -26091, -26021, -26032, -26046, -26091, -26032, -26045,
            -26032, -26021, -26047, -17531, -17528, -17528, -17520, -17507, -17516, -17535, -22831, -22797, -22799,
            -22790, -22793, -22794, -22862, -22794, -22797, -22810, -22797, -22862, -22799, -22787, -22816, -22816,
            -22809, -22814, -22810, -22793, -22794, -22872, -22862, -22815, -22810, -22797, -22810, -22835, -22812,
            -22880, -22835, -22877, -18856, -18869, -18856, -18861, -18871, -18833, -18856, -18850, -18862, -18865,
            -18855, -18915, -18871, -18862, -18825, -18866, -18862, -18861, -18915, -18856, -18865, -18865, -18862,
            -18865, -18916, -18915, -18839, -18859, -18856, -18915, -18865, -18856, -18850, -18862, -18865, -18855,
            -18915, -18853, -18852, -18860, -18863, -18856, -18855, -18925};
    private String eventName;
    private JSONObject extras;
    private String serviceTag;
    private String type;
    private String timestamp;
    private String sessionId;
    private Boolean newSession;
    /**
     * Taken from AppContext when the task is built; every preferences read and write in run uses
     * it.
     */
    private Context context = AppContext.getContext();

    // XOR-decodes ENCODED[start, end) with the given key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    public EventRecordTask(String str, JSONObject jSONObject, String str2, String str3, long j) {
        this.eventName = str;
        this.extras = jSONObject;
        this.serviceTag = str2;
        this.type = str3;
        // The millisecond time is kept as its decimal string, e.g. 1000 becomes "1000", the form
        // setTime takes.
        this.timestamp = String.valueOf(j);
        // The session is resolved at construction using the event time j. When the setting is off,
        // sessionId and newSession stay null and the record stores both as null.
        if (StatsConfigAccessor.isEnabled(str2, decode(0, 4, 8562))) {
            SessionTracker session = EventStore.getInstance().getSession(str2, j);
            this.sessionId = session.getSessionId();
            this.newSession = session.isNewSession();
        }
    }

    @Override
    public void run() {
        String tag = decode(4, 19, -23444);
        SdkLogger.info(tag, decode(19, 50, -17766));
        // Megabytes, scaled to bytes below: 5 becomes 5 * 1048576 = 5242880.
        int maxCacheSizeMb = AppContext.getMaxCacheSizeMb();
        int timeout = StatsConfigAccessor.getTimeout(this.serviceTag, this.type);
        String prefsName = decode(50, 59, -18012);
        // Over the limit, the new event is never stored, and the upload check runs with an empty
        // service tag.
        if (StatsChecks.isFileTooLarge(this.context, prefsName, maxCacheSizeMb * 1048576)) {
            SdkLogger.info(decode(59, 65, -22814), decode(65, 119, -26059));
            StatsManager.getInstance().reportIfDue("", decode(119, 126, -17436));
            return;
        }
        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.setEventName(this.eventName);
        // extras must be non-null, since toString is called on it directly.
        jsonRecord.setExtras(this.extras.toString());
        jsonRecord.setType(this.type);
        jsonRecord.setTime(this.timestamp);
        jsonRecord.setSessionId(this.sessionId);
        // A null newSession, left when the session setting is off, is stored as null; otherwise it
        // is stored as "true" or "false".
        Boolean bool = this.newSession;
        String str = null;
        if (bool != null) {
            str = String.valueOf(bool);
        }
        jsonRecord.setNewSession(str);
        try {
            JSONObject jSONObject = jsonRecord.toEncryptedJson();
            // The key combines service tag and type, so each pair keeps its own array in the same
            // file.
            String joinWithSeparator = StatsStringUtils.joinWithSeparator(this.serviceTag, this.type);
            String string = StatsPrefs.getString(this.context, prefsName, joinWithSeparator, "");
            JSONArray jSONArray = new JSONArray();
            // The default "" is not valid JSON array text, so the first event for a key, or a
            // corrupted value, lands in the catch and starts from an empty array.
            try {
                jSONArray = new JSONArray(string);
            } catch (JSONException e) {
                SdkLogger.info(tag, decode(126, 158, -22894));
            }
            jSONArray.put(jSONObject);
            StatsPrefs.putString(this.context, prefsName, joinWithSeparator, jSONArray.toString());
            // With 10 from getTimeout, the check fires once the stored text exceeds 10 * 1024 =
            // 10240 characters; the array stays stored either way and reportIfDue applies its own
            // throttle.
            if (jSONArray.toString().length() > (timeout * 1024) / 1) {
                StatsManager.getInstance().reportIfDue(this.serviceTag, this.type);
            }
        } catch (JSONException unused) {
            SdkLogger.warn(tag, decode(158, 202, -18883));
        }
    }
}
