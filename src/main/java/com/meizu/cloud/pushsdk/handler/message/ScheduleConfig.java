/*
 * Holds three integer scheduling values, a retry count, an interval in seconds and a maximum size,
 * filled from a JSONObject or from a Parcel. fromJson starts from a zeroed instance and copies
 * each value only when its key is present and not JSON null, so absent keys leave 0. Parcelling
 * writes and reads the three ints in the same order. PushDataEnvelope also uses the no-arg
 * constructor as its fallback when parsing fails.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleConfig implements Parcelable {

    private int retryCount;
    private int intervalSeconds;
    private int maxSize;

    /**
     * Never returns null. A null input is logged and yields an all-zero config.
     */
    public static ScheduleConfig fromJson(JSONObject jsonObject) {
        String key = decrypt(0, 8, 6072);
        String key2 = decrypt(8, 14, 7249);
        String key3 = decrypt(14, 22, 2402);
        ScheduleConfig scheduleConfig = new ScheduleConfig();
        // Values are applied in order: key3 to retryCount, key2 to the interval, then key to
        // maxSize. getInt throws when a value cannot be coerced to an int, and the values set
        // before the failure are kept. For example, with a valid key3 and a non-numeric key2, the
        // result has the retry count and 0 for both the interval and maxSize.
        try {
            if (jsonObject != null) {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field at 0.
                if (!jsonObject.isNull(key3)) {
                    scheduleConfig.setRetryCount(jsonObject.getInt(key3));
                }
                if (!jsonObject.isNull(key2)) {
                    scheduleConfig.setIntervalSeconds(jsonObject.getInt(key2));
                }
                if (!jsonObject.isNull(key)) {
                    scheduleConfig.setMaxSize(jsonObject.getInt(key));
                }
            } else {
                // This branch and the catch below log under the same decoded tag.
                DebugLogger.e(decrypt(22, 25, 8430), decrypt(54, 83, 7012));
            }
        } catch (JSONException e) {
            DebugLogger.e(decrypt(22, 25, 8430), decrypt(25, 54, 1366) + e.getMessage());
        }
        return scheduleConfig;
    }

    public ScheduleConfig() {

    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The labels come from three adjoining slices of encodedChars, 83–100, 100–109 and
        // 109–120.
        return decrypt(83, 100, 16477) + this.retryCount + decrypt(100, 109, 22893) + this.intervalSeconds + decrypt(109, 120, 16860) + this.maxSize + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the reads in the Parcel constructor, because Parcel ints carry no
        // names.
        parcel.writeInt(this.retryCount);
        parcel.writeInt(this.intervalSeconds);
        parcel.writeInt(this.maxSize);
    }

    protected ScheduleConfig(Parcel parcel) {
        this.retryCount = parcel.readInt();
        this.intervalSeconds = parcel.readInt();
        this.maxSize = parcel.readInt();
    }

    public static final Creator<ScheduleConfig> CREATOR = new Creator<ScheduleConfig>() {
        @Override
        public ScheduleConfig createFromParcel(Parcel parcel) {
            return new ScheduleConfig(parcel);
        }

        @Override
        public ScheduleConfig[] newArray(int i) {
            return new ScheduleConfig[i];
        }
    };
    
    private static short[] encodedChars = new short[]{6107, 6105, 6107, 6096, 6109, 6134, 6093, 6101, 7218,
	 7216, 7218, 7225, 7220, 7221, 2322, 2327, 2321, 2314, 2358, 2331, 2322, 2311, 8333, 8346, 8322, 1398,
	 1318, 1335, 1316, 1317, 1331, 1398, 1333, 1337, 1336, 1314, 1316, 1337, 1338, 1398, 1339, 1331, 1317, 
	 1317, 1335, 1329, 1331, 1398, 1331, 1316, 1316, 1337, 1316, 1398, 6922, 6923, 6980, 6919, 6923, 6922, 
	 6928, 6934, 6923, 6920, 6980, 6921, 6913, 6935, 6935, 6917, 6915, 6913, 6980, 6919, 6917, 6922, 6980,
	 6932, 6917, 6934, 6935, 6913, 6980, 16414, 16434, 16435, 16425, 16431, 16434, 16433, 16422, 16429,
	 16424, 16430, 16437, 16393, 16420, 16429, 16440, 16480, 22849, 22861, 22798, 22796, 22798, 22789,
	 22792, 22793, 22864, 16880, 16892, 16831, 16829, 16831, 16820, 16825, 16786, 16809, 16817, 16865};

    // XOR-decodes the slice [word1, word2) of encodedChars with the given key
    private static String decrypt(final int word1, final int word2, final int first) {     
        // The result length is word2 - word1, so decrypt(22, 25, k) gives 3 chars. A slice that
        // runs past the table end throws ArrayIndexOutOfBoundsException.
        final char[] token = new char[word2 - word1];
        for (int i = 0; i < word2 - word1; i++) {
        	token[i] = (char) (encodedChars[word1 + i] ^ first);
        }
        return new String(token);
    }
}
