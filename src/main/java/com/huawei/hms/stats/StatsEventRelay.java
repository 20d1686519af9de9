/*
 * A lazily created singleton that forwards events from the channels to StatsManager and builds
 * their payloads as JSONObjects. Once init has stored a context, under a lock, later init calls
 * return early. A null argument leaves context unset, so the next init call runs again.
 * reportEvent passes straight through, while the params and value paths build a JSONObject and
 * enqueue it.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the channels' events on to StatsManager, their parameter maps and values as JSON.
 */
public final class StatsEventRelay {
    private static short[] encodedStrings = {9331, 9298, 9338, 9301, 9306, 9303, 9282, 9295, 9298, 9304, 9288, 9342, 9293, 9310, 9301, 9295, 9334, 9306, 9301, 9306, 9308, 9310, 9289, 6998, 7019, 7024, 7030, 7011, 7015, 7034, 7036, 7037, 6963, 7036, 7024, 7024, 7014, 7009, 7030, 7031, 6963, 7012, 7035, 7030, 7037, 6963, 7015, 7009, 7026, 7037, 7008, 7029, 7030, 7009, 7009, 7034, 7037, 7028, 6963, 7025, 7014, 7037, 7031, 7039, 7030, 6963, 7015, 7036, 6963, 7033, 7008, 7036, 7037, 2271, 2275, 2287, 2286, 2291, 2292, 2273, 2286, 2292, 2291, 2894, 2927, 2887, 2920, 2919, 2922, 2943, 2930, 2927, 2917, 2933, 2883, 2928, 2915, 2920, 2930, 2891, 2919, 2920, 2919, 2913, 2915, 2932, 3261, 3260, 3223, 3236, 3255, 3260, 3238, 3322, 3323, 3304, 3224, 3201, 3229, 3228, 3314, 3233, 3238, 3232, 3239, 3249, 3238, 3239, 3232, 3255, 3314, 3223, 3242, 3249, 3255, 3234, 3238, 3259, 3261, 3260, 3315};

    // XOR-decodes the slice [i, i2) of encodedStrings with key i3
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Guards context in init only; the report methods never take it.
     */
    private final Object lock = new Object();

    private static StatsEventRelay instance;

    private Context context;

    private StatsEventRelay() {
    }

    /**
     * Reads instance without locking; createInstance checks again under the class lock, so only
     * one object is created.
     */
    public static StatsEventRelay getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * A null map gives an empty JSONObject, which is how maps rejected in onEvent arrive. If put
     * throws, the loop stops and the entries already added are kept and returned.
     */
    private JSONObject toJsonObject(Map<String, String> map) {
        JSONObject jSONObject = new JSONObject();
        if (map != null) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    jSONObject.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException unused) {
                SdkLogger.error(decode(0, 23, 9275), decode(23, 73, 6931));
            }
        }
        return jSONObject;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new StatsEventRelay();
        }
    }

    public void init(Context context) {
        synchronized (this.lock) {
            if (this.context != null) {
                return;
            }
            this.context = context;
            StatsManager.getInstance().init(context);
        }
    }

    public void reportEvent(String str, int i) {
        StatsManager.getInstance().reportEvent(str, i);
    }

    public void reportEventWithParams(String str, int i, String str2, LinkedHashMap<String, String> linkedHashMap) {
        StatsManager.getInstance().enqueueEvent(str, i, str2, toJsonObject(linkedHashMap));
    }

    /**
     * Puts the value under one fixed key and always enqueues it as type 0; the context argument is
     * not used. On a JSONException the event is logged and dropped.
     */
    public void reportEventWithValue(String str, Context context, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decode(73, 83, 2176), str3);
        } catch (JSONException unused) {
            SdkLogger.warn(decode(83, 106, 2822), decode(106, 141, 3282));
            return;
        }
        StatsManager.getInstance().enqueueEvent(str, 0, str2, jSONObject);
    }
}
