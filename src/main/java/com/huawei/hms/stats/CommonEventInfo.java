/*
 * Carries the common descriptive fields of a report and serializes them into a flat JSONObject.
 * EventRequestFactory.buildCommonInfo fills it from IdentityManager and StatsConfigAccessor and
 * sets at most one of event type, error message or transaction id, depending on the type of the
 * config value.
 */
package com.huawei.hms.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonEventInfo extends BaseEventInfo {
    /**
     * Coded JSON keys, read by toJson through decode.
     */
    private static short[] encoded = {1770, 1765, 1775, 1785, 1764, 1762, 1775, 1762, 1775, 1353, 1351, 1359, 1346, 6666,
            6666, 6678, 6683, 1694, 1691, 1666, 1679, 3298, 3302, 3310, 3298, 5952, 5981, 5751, 5734, 5739, 5734};

    private String eventType = "";

    private String transactionId = "";

    private String errorMessage = "";

    private String sdkVersion = "";

    /**
     * Unlike the other fields this one has no empty default, so it stays null until setServiceName
     * runs.
     */
    private String serviceName;

    protected String appId = "";

    // Decodes the characters in [start, end) of the table, each XOR-ed with the key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject info = new JSONObject();

        // Seven entries are written, starting with the inherited appKey; with Android's JSONObject
        // a null value, such as an unset serviceName, removes that key instead of storing null.
        info.put(decode(0, 9, 1675), this.appKey);

        info.put(decode(9, 13, 1318), this.serviceName);

        info.put(decode(13, 17, 6783), this.appId);

        info.put(decode(17, 21, 1771), this.sdkVersion);

        info.put(decode(21, 25, 3211), this.eventType);

        info.put(decode(25, 27, 5939), this.transactionId);

        info.put(decode(27, 31, 5634), this.errorMessage);

        return info;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
