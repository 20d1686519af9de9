/*
 * Holds one stats event record and converts it to and from org.json objects. fromJson fills the
 * fields from a JSONObject, decrypting the extras with the id from DeviceIdManager and the DEFAULT
 * cipher. toJson writes the plain fields and nests the extras, which must be JSON object text.
 * toEncryptedJson builds on toJson and adds an encrypted copy of the extras. Read keys and write
 * keys come from separate decoded ranges of the table.
 */
package com.huawei.hms.stats;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecord implements JsonConvertible {
    private String time;
    private String eventName;
    /**
     * After fromJson this holds decrypted JSON object text; toJson parses it and toEncryptedJson
     * encrypts it.
     */
    private String extras;
    private String type;
    private String sessionId;
    private String newSession;

    // XOR-decodes the characters in [start, len) of encodedStrings with the given key
    private static String decodeString(int start, int len, int key) {
        int index = 0;
        char[] chars = new char[len - start];
        while (index < len - start) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
            ++index;
        }
        return new String(chars);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void fromJson(JSONObject obj) {
        // A null object leaves every field unchanged.
        if (obj == null) {
            return;
        }

        // optString returns an empty string for an absent key, so missing fields become empty, not
        // null.
        this.eventName = obj.optString(decodeString(0, 5, 7550));
        this.extras = obj.optString(decodeString(5, 15, 1897));

        String id = DeviceIdManager.getInstance().getId();
        // Decryption uses the same device id and cipher mode that toEncryptedJson encrypts with.
        this.extras = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.DEFAULT).decrypt(id, this.extras);
        this.type = obj.optString(decodeString(15, 19, 5405));
        this.time = obj.optString(decodeString(19, 28, 230));
        this.sessionId = obj.optString(decodeString(28, 46, 350));
        this.newSession = obj.optString(decodeString(46, 65, 9887));
    }

    public String getType() {
        return this.type;
    }

    public String getTime() {
        return this.time;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // JSONObject.put with a null value removes the key, so fields that were never set are
        // simply absent from the output.
        obj.put(decodeString(65, 69, 257), this.type);
        obj.put(decodeString(69, 78, 5763), this.time);
        obj.put(decodeString(78, 83, 5292), this.eventName);
        obj.put(decodeString(83, 101, 600), this.sessionId);
        obj.put(decodeString(101, 120, 6487), this.newSession);

        // Empty or null extras throw away the whole record: null is returned even though the plain
        // fields were already put.
        if (TextUtils.isEmpty(this.extras)) {
            return null;
        } else {
            // Throws JSONException when extras is not valid JSON object text.
            JSONObject new_extras = new JSONObject(this.extras);
            obj.put(decodeString(120, 130, 1779), new_extras);
        }

        return obj;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    /**
     * Returns null when extras is empty, as toJson does. Otherwise this adds the encrypted
     * extras, using the same id and cipher mode that fromJson decrypts with, next to the plain
     * fields.
     */
    public JSONObject toEncryptedJson() throws JSONException {
        JSONObject obj = this.toJson();
        if (obj == null) {
            return null;
        }
        String id = DeviceIdManager.getInstance().getId();
        // extras is non-empty at this point, because toJson returned a non-null object.
        String encrypt = CryptoProvider.getInstance().getCipher(CryptoProvider.CipherMode.DEFAULT).encryptText(id, this.extras);
        obj.put(decodeString(130, 140, 2009), encrypt);

        return obj;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setNewSession(String newSession) {
        this.newSession = newSession;
    }

    /**
     * Offsets 0 to 65 hold the keys fromJson reads, 65 to 130 the keys toJson writes, and 130 to
     * 140 the key for the encrypted extras.
     */
    private static short[] encodedStrings = {7451, 7432, 7451, 7440, 7434, 1817, 1819, 1798, 1817, 1804, 1819, 1821, 1792, 1804, 1818, 5481, 5476, 5485, 5496, 131, 144, 131, 136, 146, 146, 143, 139, 131, 315, 296, 315, 304, 298, 257, 301, 315, 301, 301, 311, 305, 304, 257, 304, 319, 307, 315, 9977, 9974, 9965, 9964, 9963, 9920, 9964, 9978, 9964, 9964, 9974, 9968, 9969, 9920, 9978, 9961, 9978, 9969, 9963, 373, 376, 369, 356, 5862, 5877, 5862, 5869, 5879, 5879, 5866, 5870, 5862, 5321, 5338, 5321, 5314, 5336, 573, 558, 573, 566, 556, 519, 555, 573, 555, 555, 561, 567, 566, 519, 566, 569, 565, 573, 6449, 6462, 6437, 6436, 6435, 6408, 6436, 6450, 6436, 6436, 6462, 6456, 6457, 6408, 6450, 6433, 6450, 6457, 6435, 1667, 1665, 1692, 1667, 1686, 1665, 1671, 1690, 1686, 1664, 1961, 1963, 1974, 1961, 1980, 1963, 1965, 1968, 1980, 1962};
}
