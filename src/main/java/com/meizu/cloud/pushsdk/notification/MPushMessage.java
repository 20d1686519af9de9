package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;

/**
 * A notification message as the push service hands it on a click: its task and its body.
 */
public class MPushMessage implements Serializable {
    private String taskId;
    private String notificationMessage;

    public String getTaskId() {
        return taskId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }
}
