/*
 * Holds a push message id together with a ScheduleConfig, a StatusInfo and a MessageStatistics,
 * built from JSON text or from a Parcel. Both JSON paths read two nested objects under keys
 * decoded by decrypt. The string constructor also sets image and target URLs on the StatusInfo,
 * and fromJson also parses an optional "statistics" object. When parsing fails, both paths replace
 * settings and info with default-constructed objects. Parcelling writes the id, settings, info and
 * then statistics as serialized text, and the Parcel constructor reads them back in that order.
 */
package com.meizu.cloud.pushsdk.handler.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataEnvelope implements Parcelable {

    private String messageId;
    private ScheduleConfig settings;
    private StatusInfo info;
    /**
     * Field initializers run before any constructor body, so every instance starts with
     * MessageStatistics.parse(null). Only fromJson and the Parcel constructor may replace it.
     */
    private MessageStatistics statistics = MessageStatistics.parse(null);

    public PushDataEnvelope() {

    }

    /**
     * The messageId argument is both the stored id and the JSON text that gets parsed. imgUrl and
     * targetUrl are applied only when both nested objects parse.
     */
    public PushDataEnvelope(String messageId,String imgUrl,String targetUrl) {
        this.messageId = messageId;
        if (!TextUtils.isEmpty(messageId)) {
            try {
                // If the settings object parses but the status object is missing, getJSONObject
                // throws, and the catch replaces the settings that were already set. The two
                // fields are therefore always reset together.
                JSONObject jsonObject = new JSONObject(messageId);
                this.settings = ScheduleConfig
                        .fromJson(jsonObject.getJSONObject(decrypt(0, 3, 5812)));
                this.info = StatusInfo.parseStatus(jsonObject.getJSONObject(decrypt(3, 10, 3461)));
                this.info.setImageUrl(imgUrl);
                this.info.setTargetUrl(targetUrl);
            } catch (JSONException e) {
                this.settings = new ScheduleConfig();
                this.info = new StatusInfo();
                DebugLogger.e(decrypt(38, 52, 1206), decrypt(10, 38, 1721) + e.getMessage());
            }
        } else {
            this.settings = new ScheduleConfig();
            this.info = new StatusInfo();
        }
    }

    /**
     * messageId is never assigned on this path, so it stays null in toString and in the parcel.
     * Any exception, including one from a malformed message string, falls into the broad catch
     * below.
     */
    public static PushDataEnvelope fromJson(String message) {
        PushDataEnvelope pushDataEnvelope = new PushDataEnvelope();
        try {
            JSONObject jsonObject = new JSONObject(message);
            pushDataEnvelope
                    .setSettings(ScheduleConfig.fromJson(jsonObject.getJSONObject(decrypt(52, 55, 780))));
            // optJSONObject gives null when the key is absent or is not an object, so parse then
            // receives null.
            pushDataEnvelope.statistics = MessageStatistics.parse(jsonObject.optJSONObject("statistics"));
            pushDataEnvelope.setInfo(StatusInfo.parseStatus(jsonObject.getJSONObject(decrypt(55, 62, 9113))));
        } catch (Exception e) {
            // The catch resets info and settings but leaves statistics alone. It keeps whatever
            // statistics value was assigned before the failure, or the initial value if none was.
            DebugLogger.e(decrypt(90, 104, 2133), decrypt(62, 90, 8370) + e.getMessage());
            pushDataEnvelope.setInfo(new StatusInfo());
            pushDataEnvelope.setSettings(new ScheduleConfig());
        }
        return pushDataEnvelope;
    }

    public ScheduleConfig getSettings() {
        return settings;
    }

    public void setSettings(ScheduleConfig scheduleConfig) {
        this.settings = scheduleConfig;
    }

    public void setInfo(StatusInfo statusInfo) {
        this.info = statusInfo;
    }

    public MessageStatistics getStatistics() {
        return statistics;
    }

    public StatusInfo getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return decrypt(104, 135, 30670) + this.messageId + "'" + decrypt(135, 145, 29624) + this.settings + decrypt(145, 155, 18622) + this.info + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.messageId);
        parcel.writeParcelable(this.settings, i);
        parcel.writeParcelable(this.info, i);
        // The serialized statistics is read back through new JSONObject(...) in the Parcel
        // constructor, so serialize must produce JSON object text.
        parcel.writeString(this.statistics.serialize());
    }

    protected PushDataEnvelope(Parcel parcel) {
        this.messageId = parcel.readString();
        this.settings = parcel.readParcelable(ScheduleConfig.class.getClassLoader());
        this.info = parcel.readParcelable(StatusInfo.class.getClassLoader());
        // If the text is not valid JSON, statistics keeps the value from its field initializer and
        // only an error is logged.
        try {
            this.statistics = MessageStatistics.parse(new JSONObject(parcel.readString()));
        } catch (JSONException e) {
            DebugLogger.e(decrypt(38, 52, 1206), e.getMessage());
        }
    }

    public static final Creator<PushDataEnvelope> CREATOR = new Creator<PushDataEnvelope>() {
        @Override
        public PushDataEnvelope createFromParcel(Parcel parcel) {
            return new PushDataEnvelope(parcel);
        }

        @Override
        public PushDataEnvelope[] newArray(int i) {
            return new PushDataEnvelope[i];
        }
    };
    
    private static short[] encodedChars = new short[]{5847, 5824, 5848, 3574, 3569, 3556, 3569, 3564, 3558,
	 3574, 1737, 1752, 1739, 1738, 1756, 1689, 1754, 1750, 1751, 1741, 1739, 1750, 1749, 1689, 1748, 1756, 
	 1738, 1738, 1752, 1758, 1756, 1689, 1756, 1739, 1739, 1750, 1739, 1689, 1269, 1241, 1240, 1218, 1220,
	 1241, 1242, 1275, 1235, 1221, 1221, 1239, 1233, 1235, 879, 888, 864, 9194, 9197, 9208, 9197, 9200,
	 9210, 9194, 8386, 8403, 8384, 8385, 8407, 8338, 8401, 8413, 8412, 8390, 8384, 8413, 8414, 8338, 
	 8415, 8407, 8385, 8385, 8403, 8405, 8407, 8338, 8407, 8384, 8384, 8413, 8384, 8338, 2070, 2106, 2107,
	 2081, 2087, 2106, 2105, 2072, 2096, 2086, 2086, 2100, 2098, 2096, 30605, 30625, 30624, 30650, 30652, 
	 30625, 30626, 30595, 30635, 30653, 30653, 30639, 30633, 30635, 30645, 30637, 30625, 30624, 30650, 30652,
	 30625, 30626, 30595, 30635, 30653, 30653, 30639, 30633, 30635, 30707, 30697, 29588, 29592, 29659, 29655, 
	 29654, 29644, 29642, 29655, 29652, 29573, 18578, 18590, 18637, 18634, 18655, 18634, 18647, 18653, 18637, 18563};

    // XOR-decodes the slice [word1, word2) of encodedChars with the given key
    private static String decrypt(final int word1, final int word2, final int first) {     
        final char[] token = new char[word2 - word1];
        for (int i = 0; i < word2 - word1; i++) {
        	token[i] =(char) (encodedChars[word1 + i] ^ first);
        }
        return new String(token);
    }
}
