/*
 * Handles intents for a clicked push notification and reports click and show statistics for them.
 * matchesIntent accepts an intent only if updateSwitchState allows its target package and both its
 * action and extra sign equal fixed decoded strings. parseMessageFromIntent builds a MessageV3
 * from a serialized MPushMessage extra. onMessageReceived reports a click, onMessageHandled
 * reports a show, and handleMessage forwards the message to the callback and the next handler.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

public class MessageClickHandler extends NotificationMessageHandler {
    /**
     * Each slice of this table is decoded by decodeString with its own key; callers pass the
     * bounds and key of every slice.
     */
    private static short[] ENCODED_STRINGS = {7624, 7659, 7674, 7677, 7675, 7656, 7658, 7677, 7620, 7660, 7674, 7674,
            7656, 7662, 7660, 7617, 7656, 7655, 7661, 7653, 7660, 7675, 4461, 4458, 4479, 4460, 4458, 4414, 4435, 4475,
            4461, 4461, 4479, 4473, 4475, 4424, 4396, 4438, 4479, 4464, 4474, 4466, 4475, 4460, 4414, 4467, 4479, 4458,
            4477, 4470, 843, 839, 837, 774, 837, 845, 833, 850, 861, 774, 846, 836, 849, 837, 845, 774, 856, 861, 859,
            832, 774, 833, 838, 860, 845, 838, 860, 774, 869, 877, 891, 891, 873, 879, 877, 5956, 5957, 5982, 5955, 5964,
            5955, 5961, 5963, 5982, 5955, 5957, 5956, 6005, 5977, 5954, 5957, 5981, 7335, 7330, 7332, 7359, 7322, 7346,
            7332, 7332, 7350, 7344, 7346};

    // Decodes the XOR-encoded characters of ENCODED_STRINGS in [start, end) with the given key.
    private static String decodeString(int start, int end, int key) {
        // The result has end - start characters, so decodeString(102, 113, 7383) gives 11
        // characters; end below start makes the array size negative and throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    public MessageClickHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    protected MessageV3 parseMessageFromIntent(Intent intent) {
        // The cast assumes the extra holds an MPushMessage; if the extra is missing, data is null
        // and data.getTaskId() throws NullPointerException.
        MPushMessage data = (MPushMessage) intent.getSerializableExtra(decodeString(102, 113, 7383));
        return MessageV3.parse(getTargetPackage(intent), getAppId(intent), data.getTaskId(), data);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Logged before any check, so rejected intents are logged too.
        DebugLogger.i(decodeString(0, 22, 7561), decodeString(22, 50, 4382));
        String targetPackage = getTargetPackage(intent);
        // A false result rejects the intent before its action is read.
        if (!updateSwitchState(0, targetPackage)) {
            return false;
        }
        String action = intent.getAction();
        // The decoded constants are the receivers, so a null action or sign gives false instead of
        // throwing.
        if (decodeString(50, 85, 808).equals(action)
                && decodeString(85, 102, 5930).equals(getExtraSign(intent))) {
            return true;
        }
        return false;
    }

    @Override
    protected void handleMessage(MessageV3 messageV3, NotificationCallback notificationCallback) {
        // A null callback skips both the callback and the next handler; getNextHandler() is used
        // without a null check.
        if (notificationCallback != null) {
            notificationCallback.onMessageClicked(messageV3);
            getNextHandler().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
    }


    @Override
    protected void reportShow(MessageV3 messageV3) {
        // Passes the message fields through unchanged, in the same order as reportClick.
        StatisticsUtil.reportShow(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(),
                messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    protected MessageV3 parseMessage(Intent intent) {
        // Always returns a MessageV3, which onMessageReceived and onMessageHandled rely on for their
        // casts.
        return parseMessageFromIntent(intent);
    }

    @Override
    protected void onMessageReceived(MessageV3 object) {
        // The click is reported as soon as the message is received.
        reportClick(object);
    }

    @Override
    protected void onMessageHandled(MessageV3 object) {
        reportShow(object);
    }

    @Override
    protected void reportClick(MessageV3 messageV3) {
        StatisticsUtil.reportClick(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(),
                messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

}
