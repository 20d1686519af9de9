/*
 * Handles the intents that report a push message has arrived on the device. matchesIntent accepts
 * an intent only when its action and its sign extra both equal decoded constants. parseMessage
 * reads a MessageV3 parcel from the intent. onMessageReceived reports arrival statistics for it.
 * handleMessage passes the message to processMessage, which tells the next handler, reports the
 * message status and, for advertisement messages, cancels the matching notification.
 */
package com.meizu.cloud.pushsdk.handler.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.AdInitManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

public class ArrivedMessageHandler extends AbstractMessageHandler {

    /**
     * Character table read only through decode. Each string is a contiguous slice of it with its
     * own XOR key.
     */
    private static short[] encodedStrings = {7953, 7986, 7971, 7972, 7970,
            7985, 7987, 7972, 7965, 7989, 7971, 7971, 7985, 7991, 7989, 7960,
            7985, 7998, 7988, 7996, 7989, 7970, 4130, 4133, 4144, 4131, 4133,
            4209, 4127, 4158, 4133, 4152, 4151, 4152, 4146, 4144, 4133, 4152,
            4158, 4159, 4117, 4148, 4157, 4148, 4133, 4148, 4124, 4148, 4130,
            4130, 4144, 4150, 4148, 4121, 4144, 4159, 4149, 4157, 4148, 4131,
            4209, 4156, 4144, 4133, 4146, 4153, 5847, 5851, 5849, 5786, 5849,
            5841, 5853, 5838, 5825, 5786, 5842, 5848, 5837, 5849, 5841, 5786,
            5828, 5825, 5831, 5852, 5786, 5853, 5850, 5824, 5841, 5850, 5824,
            5786, 5881, 5873, 5863, 5863, 5877, 5875, 5873, 2700, 2701, 2710,
            2699, 2692, 2699, 2689, 2691, 2710, 2699, 2701, 2700, 2749, 2694,
            2695, 2702, 2695, 2710, 2695, 124, 121, 127, 100, 65, 105, 127,
            127, 109, 107, 105};

    // Decodes the slice [i, i2) of encodedStrings, XORed with the key i3.
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            // Each short is XORed with the key and narrowed to a char, so the result has i2 - i
            // characters; for example, decode(0, 22, k) yields 22 characters.
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    /**
     * Kept so processMessage can look up the AdInitManager instance.
     */
    private Context context;

    public ArrivedMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
        this.context = context;
    }

    @Override
    public int getMessageType() {
        // Type code for this handler, distinct from the 64 and 131072 returned by the other
        // handlers in this package.
        return 128;
    }


    protected void processMessage(MessageV3 message, NotificationCallback callback) {
        // The next handler is notified, and the status reported, only when both the next handler
        // and the message exist.
        if (getNextHandler() != null && message != null) {
            MzPushMessage pushMessage=MzPushMessage.fromMessageV3(message);
            getNextHandler().onMessageHandled(getContext(),
                    pushMessage);
            reportMessageStatus(message);
        }
        // Runs only when the message carries an advertisement option with a non-empty ad package.
        // The notification id comes from a NotificationModel built from the message, and the step
        // is skipped when the handler or the model is null.
        if(message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            NotificationHandler notificationHandler = AdInitManager.getInstance(context).getNotificationHandler();
            if(notificationHandler != null){
                NotificationModel notificationModel = NotificationModel.fromMessage(message);
                if(notificationModel != null){
                    notificationHandler.cancelNotification(notificationModel.getId());
                }
            }
        }

    }

    @Override
    protected void handleMessage(Object obj, NotificationCallback callback) {
        processMessage((MessageV3)obj, callback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // Logs on every call, before any checking.
        DebugLogger.i(decode(0, 22, 8016), decode(22, 66, 4177));
        String action = intent.getAction();
        // A null action fails this equals check, so the method returns false.
        if (decode(66, 101, 5812).equals(action)) {
            String sign = getExtraSign(intent);
            if (decode(101, 120, 2786).equals(sign)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onMessageReceived(Object obj) {
        // The cast throws ClassCastException if the parsed object is not a MessageV3.
        reportStatistics((MessageV3)obj);
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return getMessageParcel(intent);
    }

    protected void reportStatistics(MessageV3 message) {
        StatisticsUtil.reportArrived(getContext(),
                message.getUploadDataPackageName(),
                message.getDeviceId(),
                message.getTaskId(),
                message.getSeqId(),
                message.getPushTimestamp());
    }

    protected MessageV3 getMessageParcel(Intent intent) {
        // Returns null when the intent has no extra under this key.
        return intent.getParcelableExtra(decode(120, 131, 12));
    }
}
