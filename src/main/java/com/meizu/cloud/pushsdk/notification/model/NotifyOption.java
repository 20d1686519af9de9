package com.meizu.cloud.pushsdk.notification.model;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.json.JSONObject;

/**
 * Which notification a message shows in: its "notifyKey" and "notifyId".
 */
public class NotifyOption {
    private String notifyKey;
    private int notifyId;

    /** The message's option, or null when it names neither. */
    public static NotifyOption parse(MessageV3 message) {
        try {
            JSONObject body = new JSONObject(message.getNotificationMessage());
            if (!body.has("notifyKey") && !body.has("notifyId")) {
                return null;
            }
            NotifyOption option = new NotifyOption();
            option.notifyKey = body.optString("notifyKey");
            option.notifyId = body.optInt("notifyId");
            return option;
        } catch (Exception e) {
            return null;
        }
    }

    public String getNotifyKey() {
        return TextUtils.isEmpty(notifyKey) ? null : notifyKey;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
