/*
 * Holds a remote configuration parsed from JSON: an integer code, an enabled flag and a list of
 * tags, together with the raw JSON and a PushDataEnvelope built from app, push and message ids.
 * The JSON constructor fills the fields, and writeToParcel with the Parcel constructor carries
 * them between processes. Those two must read and write the fields in the same order. Keys and log
 * texts come from decrypt over the static table.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig implements Parcelable {

    /**
     * Source data for this class's string constants; the slice bounds in each decrypt call depend
     * on the current layout.
     */
    private static short[] encodedChars = { 7544, 7549, 7521, 7522, 7532, 7529, 7506, 7531, 7524, 7521,
            7528, 7550, 9093, 9115, 9108, 9115, 9133, 9095, 9090, 9118, 9117, 9107, 9110, 73, 69, 92, 123, 87,
            77, 94, 65, 69, 84, 71, 70, 80, 21, 64, 69, 89, 90, 84, 81, 21, 88, 80, 70, 70, 84, 82, 80, 21, 80,
            71, 71, 90, 71, 21, 293, 256, 284, 287, 273, 276, 316, 287, 279, 317, 277, 259, 259, 273, 279, 277,
            23545, 23516, 23488, 23491, 23501, 23496, 23520, 23491, 23499, 23521, 23497, 23519, 23519, 23501,
            23499, 23497, 23511, 23489, 23501, 23508, 23551, 23493, 23510, 23497, 23441, 19048, 19044, 18995,
            18989, 18978, 18989, 18961, 18996, 18984, 18987, 18981, 18976, 19065, 20307, 20319, 20249, 20246,
            20243, 20250, 20275, 20246, 20236, 20235, 20290, 16889, 16885, 16822, 16826, 16827, 16801, 16807,
            16826, 16825, 16792, 16816, 16806, 16806, 16820, 16818, 16816, 16872, 22306, 22318, 22395, 22398,
            22370, 22369, 22383, 22378, 22339, 22379, 22397, 22397, 22383, 22377, 22379, 22323, 22313 };



    // Decodes an XOR-obfuscated string stored in encodedChars
    private static String decrypt(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Defaults when the JSON omits a field or fails to parse: code 0, enabled false, tags null.
     */
    private int code;
    private boolean enabled;
    private List<String> tags;
    private PushDataEnvelope extra;
    private String rawJson;

    /**
     * Reads in the exact order writeToParcel writes: int, byte, string list, parcelable, string;
     * reordering only one side shifts every later field.
     */
    protected RemoteConfig(Parcel in) {
        code = in.readInt();
        enabled = in.readByte() != 0;
        tags = in.createStringArrayList();
        extra = (PushDataEnvelope) in.readParcelable(PushDataEnvelope.class.getClassLoader());
        rawJson = in.readString();
    }

    /**
     * rawJson is stored before parsing, so it keeps the input even when the JSON is malformed;
     * fields parsed before a failure are kept.
     */
    public RemoteConfig(String data, String appId , String pushId, String messageId) {
        final String tagsKey = decrypt(0, 12, 7437);
        final String enabledKey = decrypt(12, 23, 9202);
        final String codeKey = decrypt(23, 31, 36);
        rawJson = data;
        try {
            final JSONObject jsonObject = new JSONObject(data);
            if (!jsonObject.isNull(codeKey)) {
                code = jsonObject.getInt(codeKey);
            }
            if (!jsonObject.isNull(enabledKey)) {
                enabled = jsonObject.getBoolean(enabledKey);
            }
            if (!jsonObject.isNull(tagsKey)) {
                JSONArray jsonArray = jsonObject.getJSONArray(tagsKey);
                // The list is created only when the key is present, so getTags returns null
                // otherwise; an error partway through the array leaves the elements added so far.
                tags = new ArrayList<String>();
                for(int index = 0; index < jsonArray.length(); index++) {
                    tags.add(jsonArray.getString(index));
                }
            }
        } catch (JSONException e) {
            final String errorPrefix = decrypt(31, 58, 53);
            DebugLogger.e(decrypt(58, 74, 368), errorPrefix + e.getMessage());
        }
        // Built after the try block, so the envelope exists even when parsing failed.
        extra = new PushDataEnvelope(appId, pushId, messageId);
    }

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushDataEnvelope getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final String codeLabel = decrypt(74, 99, 23468);
        final String enabledLabel = decrypt(99, 112, 19012);
        final String tagsLabel = decrypt(112, 123, 20351);
        final String extraLabel = decrypt(123, 140, 16853);
        final String rawJsonLabel = decrypt(140, 157, 22286);
        return codeLabel + code +
                enabledLabel + enabled +
                tagsLabel + tags +
                extraLabel + extra +
                rawJsonLabel + rawJson + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByte((byte) (enabled ? 1 : 0));
        // A null tags list is written as a null marker and comes back as null from
        // createStringArrayList.
        dest.writeStringList(tags);
        dest.writeParcelable(extra, flags);
        dest.writeString(rawJson);
    }

    /**
     * Required by Parcelable; it hands each Parcel to the protected constructor, which reads the
     * fields in the order writeToParcel wrote them.
     */
    public static final Creator<RemoteConfig> CREATOR = new Creator<RemoteConfig>() {
        @Override
        public RemoteConfig createFromParcel(Parcel in) {
            return new RemoteConfig(in);
        }

        @Override
        public RemoteConfig[] newArray(int size) {
            return new RemoteConfig[size];
        }
    };
}
