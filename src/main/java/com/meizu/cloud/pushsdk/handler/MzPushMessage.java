package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A pushed message as the app is handed it: title, content, the task it came with and its own
 * parameters as JSON.
 */
public class MzPushMessage implements Serializable {
    private String title;
    private String content;
    private String taskId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.taskId = message.getTaskId();
        pushMessage.selfDefineContentString = message.getParamsMap() == null ? ""
                : new JSONObject(message.getParamsMap()).toString();
        return pushMessage;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{title='" + title + "', content='" + content + "', taskId='" + taskId + "'}";
    }
}
