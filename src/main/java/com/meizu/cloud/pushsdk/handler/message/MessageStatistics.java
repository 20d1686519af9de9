package com.meizu.cloud.pushsdk.handler.message;

import com.meizu.cloud.pushsdk.common.json.JsonBuilder;

import org.json.JSONObject;

/**
 * What the statistics of a message are reported under: its task, sequence, push time and device.
 */
public class MessageStatistics {
    private String taskId;
    private String seqId;
    private String pushTimestamp;
    private String deviceId;

    public static Builder createBuilder() {
        return new Builder();
    }

    /** The statistics in a message's JSON, or empty ones when it has none. */
    public static MessageStatistics parse(JSONObject json) {
        MessageStatistics statistics = new MessageStatistics();
        if (json != null) {
            statistics.taskId = json.optString("taskId", null);
            statistics.seqId = json.optString("seqId", null);
            statistics.pushTimestamp = json.optString("pushTimestamp", null);
            statistics.deviceId = json.optString("deviceId", null);
        }
        return statistics;
    }

    public String serialize() {
        return new JsonBuilder().put("taskId", taskId).put("seqId", seqId).put("pushTimestamp", pushTimestamp)
                .put("deviceId", deviceId).toString();
    }

    public String getTaskId() {
        return taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        private final MessageStatistics statistics = new MessageStatistics();

        public Builder taskId(String taskId) {
            statistics.taskId = taskId;
            return this;
        }

        public Builder seqId(String seqId) {
            statistics.seqId = seqId;
            return this;
        }

        public Builder pushTimestamp(String pushTimestamp) {
            statistics.pushTimestamp = pushTimestamp;
            return this;
        }

        public Builder deviceId(String deviceId) {
            statistics.deviceId = deviceId;
            return this;
        }

        public MessageStatistics build() {
            return statistics;
        }
    }
}
