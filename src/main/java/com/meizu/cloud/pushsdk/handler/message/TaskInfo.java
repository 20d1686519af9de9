/*
 * Pairs a caller-supplied label and an integer priority parsed from JSON with a PushDataEnvelope
 * built from app, push and message ids. It implements Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order: envelope, label, priority. Keys and log texts come
 * from decrypt over the static table.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Parcelable{

    /**
     * Source data for this class's string constants; the decrypt calls depend on its current slice
     * layout.
     */
    private static short[] encodedChars = { 2619, 2618, 2593, 2620, 2611, 2604, 2588, 2609, 5155, 5170,
            5153, 5152, 5174, 5235, 5124, 5178, 5159, 5179, 5143, 5153, 5170, 5156, 5150, 5174, 5152, 5152,
            5170, 5172, 5174, 5235, 5174, 5153, 5153, 5180, 5153, 5235, 4740, 4794, 4775, 4795, 4759, 4769,
            4786, 4772, 4766, 4790, 4768, 4768, 4786, 4788, 4790, 18455, 18473, 18484, 18472, 18436, 18482,
            18465, 18487, 18445, 18469, 18483, 18483, 18465, 18471, 18469, 18491, 18467, 18479, 18478, 18484,
            18482, 18479, 18476, 18445, 18469, 18483, 18483, 18465, 18471, 18469, 18557, 20250, 20246, 20292,
            20307, 20288, 20313, 20317, 20307, 20326, 20311, 20309, 20317, 20311, 20305, 20307, 20344, 20311,
            20315, 20307, 20235, 20241, 21569, 21581, 21507, 21506, 21529, 21508, 21515, 21524, 21540, 21513,
            21584 };



    // Decodes an XOR-obfuscated string stored in encodedChars
    private static String decrypt(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }

    private PushDataEnvelope extra;
    private String label;
    /**
     * Left at 0 when the JSON lacks the key, holds a non-integer or fails to parse.
     */
    private int priority;

    /**
     * Reads the envelope, then the label, then the priority, matching writeToParcel.
     */
    protected TaskInfo(Parcel in) {
        extra = (PushDataEnvelope) in.readParcelable(PushDataEnvelope.class.getClassLoader());
        label = in.readString();
        priority = in.readInt();
    }

    /**
     * The label is stored before parsing, so it does not depend on the JSON. The envelope is built
     * after the try block, so it exists even when parsing fails.
     */
    public TaskInfo(String data, String label, String appId , String pushId, String messageId) {
        final String priorityKey = decrypt(0, 8, 2645);
        this.label = label;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull(priorityKey)) {
                // getInt throws for a non-numeric value; the exception is logged and priority
                // stays 0.
                priority = jsonObject.getInt(priorityKey);
            }
        } catch (JSONException e) {
            final String errorPrefix = decrypt(8, 36, 5203);
            DebugLogger.e(decrypt(36, 51, 4819), errorPrefix + e.getMessage());
        }
        extra = new PushDataEnvelope(appId, pushId, messageId);
    }

    public PushDataEnvelope getExtra() {
        return extra;
    }

    public int getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Labels are decoded on each call; only the label value is closed with a quote.
        final String extraLabel = decrypt(51, 82, 18496);
        final String labelLabel = decrypt(82, 103, 20278);
        final String priorityLabel = decrypt(103, 114, 21613);
        return extraLabel + extra +
                labelLabel + label + '\'' +
                priorityLabel + priority +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the one the Parcel constructor reads back; changing either side alone
        // corrupts the later fields.
        dest.writeParcelable(extra, flags);
        dest.writeString(label);
        dest.writeInt(priority);
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
