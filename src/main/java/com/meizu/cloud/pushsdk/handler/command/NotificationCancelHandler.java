/*
 * Recognises a cancel-notification command intent and turns its extras into a TaskInfo. On the two
 * base-class hooks it either removes the posted notification or reports the cancel to statistics.
 * matchesIntent gates on the intent action plus a count read from a JSON envelope. parseMessage
 * builds the TaskInfo that both hooks receive as an Object and cast back. Every key, service name
 * and log text is rebuilt at run time by decode from slices of ENCODED_CHARS.
 */
package com.meizu.cloud.pushsdk.handler.command;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.message.PushDataEnvelope;
import com.meizu.cloud.pushsdk.handler.message.TaskInfo;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

public class NotificationCancelHandler extends AbstractMessageHandler {
    // Decodes an XOR-masked string from ENCODED_CHARS.
    private static String decode(int start, int end, int mask) {
        char[] chars = new char[end - start];
        for (int i=0; i<end-start; ++i) {
            chars[i] = (char) (ENCODED_CHARS[start + i] ^ mask);
        }
        return new String(chars);
    }
    public NotificationCancelHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }
    
    @Override
    public int getMessageType() {
        return 262144;
    }
    
    /**
     * Sends the label and four statistics fields (device id, task id, sequence id, push timestamp)
     * to StatisticsUtil.reportCancel; getExtra() and its getStatistics() must both be non-null
     * here or this throws NullPointerException.
     */
    protected void reportCancel(TaskInfo taskInfo) {
        StatisticsUtil.reportCancel(getContext(), taskInfo.getLabel(), taskInfo.getExtra().getStatistics().getDeviceId(),
                taskInfo.getExtra().getStatistics().getTaskId(), taskInfo.getExtra().getStatistics().getSeqId(),
                taskInfo.getExtra().getStatistics().getPushTimestamp());
    }
    
    protected void cancelNotification(TaskInfo taskInfo, NotificationCallback notificationCallback) {
        NotificationManager notificationManager = (NotificationManager) getContext()
                .getSystemService(decode(0, 12, 1246));
        if (notificationManager != null) {
            DebugLogger.e(decode(41, 63, 614), decode(12, 41, 4017) + taskInfo.getPriority());
            // The TaskInfo priority is used as the notification id, so only a notification posted
            // with that id and no tag is removed.
            notificationManager.cancel(taskInfo.getPriority());
        }
    }
    
    @Override
    protected void handleMessage(Object o, NotificationCallback notificationCallback) {
        // handleMessage cancels the notification, while onMessageReceived only reports the cancel.
        cancelNotification((TaskInfo) o, notificationCallback);
    }
    
    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(decode(63, 85, 4403), decode(85, 119, 5781));
        // A missing or empty extra, or an envelope without settings, leaves type at 0; fromJson
        // runs only on non-empty text.
        String extra = intent.getStringExtra(decode(119, 142, 247));
        int type = 0;
        if (!TextUtils.isEmpty(extra)) {
            PushDataEnvelope envelope = PushDataEnvelope.fromJson(extra);
            if (envelope.getSettings() != null) {
                type = envelope.getSettings().getRetryCount();
            }
        }
        String action = intent.getAction();
        // A null action fails this equals without throwing.
        if (decode(142, 177, 4396).equals(action)) {
            String typeString = String.valueOf(type);
            // type is compared as text with a one-character constant, so only a value from 0 to 9
            // can match: 10 becomes "10" and -1 becomes "-1", both two characters long.
            if (decode(177, 178, 616).equals(typeString)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void onMessageReceived(Object o) {
        reportCancel((TaskInfo) o);
    }
    
    @Override
    protected Object parseMessage(Intent intent) {
        return parseIntent(intent);
    }
    
    protected TaskInfo parseIntent(Intent intent) {
        // Absent extras come back null; the arguments reach TaskInfo as labels, target package,
        // content, appKey, appId, an order that differs from the order they are read in.
        String content = intent.getStringExtra(decode(178, 201, 6967));
        
        String appId = intent.getStringExtra(decode(201, 222, 4072));
        String appKey = intent.getStringExtra(decode(222, 241, 3189));
        String labels = intent.getStringExtra(decode(241, 252, 5296));
        String extra = getTargetPackage(intent);
        
        return new TaskInfo(labels, extra, content, appKey, appId);
    }

    /**
     * Masked chars for every decode call in this class; the slices used run back to back from 0 to
     * 252, each with its own mask, so adding or removing entries shifts every later slice.
     */
    private static short[] ENCODED_CHARS = new short[] {
        1200, 1201, 1194, 1207, 1208, 1207, 1213, 1215, 1194, 1207, 1201, 1200, 4034, 4037,
        4048, 4035, 4037, 3985, 4050, 4048, 4063, 4050, 4052, 4061, 3985, 4063, 4062, 4037, 4056, 4055, 4056, 4050,
        4048, 4037, 4056, 4062, 4063, 3985, 4056, 4053, 3985, 551, 516, 533, 530, 532, 519, 517, 530, 555, 515, 533,
        533, 519, 513, 515, 558, 519, 520, 514, 522, 515, 532, 4466, 4433, 4416, 4423, 4417, 4434, 4432, 4423, 4478,
        4438, 4416, 4416, 4434, 4436, 4438, 4475, 4434, 4445, 4439, 4447, 4438, 4417, 5862, 5857, 5876, 5863, 5857,
        5813, 5826, 5884, 5857, 5885, 5841, 5863, 5876, 5858, 5848, 5872, 5862, 5862, 5876, 5874, 5872, 5853, 5876,
        5883, 5873, 5881, 5872, 5863, 5813, 5880, 5876, 5857, 5878, 5885, 154, 141, 168, 135, 130, 132, 159, 168,
        148, 152, 153, 131, 133, 152, 155, 168, 154, 146, 132, 132, 150, 144, 146, 4431, 4419, 4417, 4354, 4417,
        4425, 4421, 4438, 4441, 4354, 4426, 4416, 4437, 4417, 4425, 4354, 4444, 4441, 4447, 4420, 4354, 4421, 4418,
        4440, 4425, 4418, 4440, 4354, 4449, 4457, 4479, 4479, 4461, 4459, 4457, 604, 7002, 6989, 7016, 6983, 6978,
        6980, 7007, 7016, 6996, 7000, 7001, 6979, 6981, 7000, 7003, 7016, 7002, 6994, 6980, 6980, 6998, 6992, 6994,
        3981, 3984, 3996, 3994, 3977, 4023, 3977, 3992, 3992, 4023, 3992, 3997, 3995, 3968, 4023, 3995, 3981, 3993,
        4023, 4001, 3980, 3078, 3073, 3092, 3073, 3100, 3078, 3073, 3100, 3094, 3078, 3114, 3100, 3096, 3088, 3100,
        3114, 3102, 3088, 3084, 5312, 5317, 5315, 5336, 5373, 5333, 5315, 5315, 5329, 5335, 5333
    };
}
