/*
 * Accepts report-feedback intents whose action and extra sign both equal fixed strings, and turns
 * their extras into a MessageRecord: a MessageV3 parsed from the app id, key, JSON body and
 * related fields, plus a status, title and count. onMessageReceived acts on the count, only
 * logging for 0 and 1 and passing message statistics fields to StatisticsUtil.c for -1 or
 * StatisticsUtil.d for -2. handleMessage instead hands the status to
 * NotificationHelper.addNotificationId for the message's upload package. Every key and log text is
 * decoded at run time from slices of ENCODED_CHARS.
 */
package com.meizu.cloud.pushsdk.handler.command;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.message.MessageRecord;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.support.NotificationHelper;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

/**
 * Handles report-message feedback intents.
 */

public class ReportMessageHandler extends AbstractMessageHandler {
    // Decodes an XOR-masked string from ENCODED_CHARS.
    private static String decode(int start, int end, int mask) {
        // Each output char is ENCODED_CHARS[start + i] XOR mask for i from 0 up to end minus
        // start; decode(0, 22, 3577) makes 22 chars from slots 0 to 21 and serves as the log tag
        // in every branch of handleReportResult.
        char[] chars = new char[end - start];
        for (int i=0; i<end-start; ++i) {
            chars[i] = (char) (ENCODED_CHARS[start + i] ^ mask);
        }
        return new String(chars);
    }
    public ReportMessageHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }
    
    @Override
    public int getMessageType() {
        // Constant type code returned to the base class; it equals 2 to the 15th, a single set
        // bit.
        return 32768;
    }
    
    protected void handleReportResult(MessageRecord messageRecord) {
        // Branches on the count read from the intent, which is 0 when that extra is missing; any
        // count other than 0, 1, -1 and -2 falls through the switch with no log and no report.
        switch (messageRecord.getCount()) {
            case 0:
                DebugLogger.e(decode(0, 22, 3577), decode(64, 107, 8408));
                break;
            case 1:
                DebugLogger.e(decode(0, 22, 3577), decode(22, 64, 8216));
                break;
            case -1:
                DebugLogger.e(decode(0, 22, 3577), decode(107, 149, 517));
                // Both reporting branches pass the same six fields from the parsed MessageV3
                // (upload-data package name, device id, task id, sequence id, push timestamp,
                // delayed-report millis) and differ only in the log text and the StatisticsUtil
                // method called.
                StatisticsUtil.c(getContext(), messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(), messageRecord.getMessage().getTaskId(),
                        messageRecord.getMessage().getSeqId(), messageRecord.getMessage().getPushTimestamp(),
                        messageRecord.getMessage().getDelayedReportMillis());
                break;
            case -2:
                DebugLogger.e(decode(0, 22, 3577), decode(149, 197, 7464));
                StatisticsUtil.d(getContext(), messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(), messageRecord.getMessage().getTaskId(),
                        messageRecord.getMessage().getSeqId(), messageRecord.getMessage().getPushTimestamp(),
                        messageRecord.getMessage().getDelayedReportMillis());
                break;
        }
    }
    
    protected void handleClickResult(MessageRecord messageRecord, NotificationCallback notificationCallback) {
        // The status is logged and then passed as the notification id for the message's
        // upload-data package; it is 0 when the intent carried no status extra.
        DebugLogger.e(decode(219, 241, 796), decode(197, 219, 4632) + messageRecord.getStatus());
        NotificationHelper.addNotificationId(getContext(), messageRecord.getMessage().getUploadDataPackageName(), messageRecord.getStatus());
    }
    
    @Override
    protected void handleMessage(Object o, NotificationCallback notificationCallback) {
        handleClickResult((MessageRecord) o, notificationCallback);
    }
    
    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(decode(241, 263, 2282), decode(263, 306, 1874));
        String action = intent.getAction();
        // Both tests must pass: the action must equal one decoded constant and the base-class
        // getExtraSign result must equal another; a null action or sign simply fails equals.
        if (decode(306, 341, 9908).equals(action)) {
            String extraSign = getExtraSign(intent);
            if (decode(341, 359, 9383).equals(extraSign)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void onMessageReceived(Object o) {
        handleReportResult((MessageRecord) o);
    }
    
    @Override
    protected Object parseMessage(Intent intent) {
        return parseIntent(intent);
    }
    
    protected MessageRecord parseIntent(Intent intent) {
        // Absent string extras come back null, the boolean flag defaults to false and the push
        // timestamp to 0, and all of them reach MessageV3.parse as read.
        String appId = intent.getStringExtra(decode(359, 395, 1344));
        String appKey = intent.getStringExtra(decode(395, 421, 2813));
        String messageJson = intent.getStringExtra(decode(421, 446, 2255));
        String extra = intent.getStringExtra(decode(446, 474, 9392));
        String clientId = intent.getStringExtra(decode(474, 507, 5268));
        String deviceId = intent.getStringExtra(decode(507, 533, 8078));
        boolean multiIntents = intent.getBooleanExtra(decode(533, 551, 9377), false);
        long pushTimeStamp = intent.getLongExtra(decode(551, 580, 9175), 0L);
        // The trace joins appKey, messageJson, extra and appId with decoded labels only for the
        // info log below; the message is built from the raw extras, not from this text.
        String trace = decode(580, 595, 1688) + appKey +
                decode(595, 602, 7895) + messageJson +
                decode(602, 612, 703) + extra +
                decode(612, 625, 3787) + appId;
        DebugLogger.i(decode(625, 647, 2451), trace);
        // The host app's own package name goes in first, then the extras in an order that differs
        // from the order they were read in.
        MessageV3 messageV3 = MessageV3.parse(getContext().getPackageName(), appId,
                clientId, extra, appKey, messageJson, deviceId, multiIntents, pushTimeStamp);
        // The record wraps the parsed message; status, title and count are set afterwards from
        // separate extras, so the record is complete only once all three setters have run.
        MessageRecord messageRecord = new MessageRecord(messageV3);
        
        String title = intent.getStringExtra(decode(647, 669, 2294));
        // status and count default to 0 when absent, which sends onMessageReceived down the
        // count-0 log-only branch and gives addNotificationId an id of 0.
        int status = intent.getIntExtra(decode(669, 690, 5139), 0);
        int count = intent.getIntExtra(decode(690, 714, 9377), 0);
        messageRecord.setStatus(status);
        messageRecord.setTitle(title);
        messageRecord.setCount(count);
        
        return messageRecord;
    }

    /**
     * Masked chars for every decode call in this class; the slices used run back to back from 0 up
     * to 714, each with its own mask, so adding or removing entries shifts every later slice and
     * garbles the strings built from it.
     */
    private static short[] ENCODED_CHARS = new short[] {
        3512, 3483, 3466, 3469, 3467, 3480, 3482, 3469, 3508, 3484, 3466, 3466, 3480, 3486,
        3484, 3505, 3480, 3479, 3485, 3477, 3484, 3467, 8310, 8311, 8300, 8305, 8318, 8305, 8315, 8313, 8300, 8305,
        8311, 8310, 8248, 8267, 8268, 8281, 8268, 8285, 8263, 8278, 8279, 8268, 8273, 8286, 8273, 8283, 8281, 8268,
        8273, 8279, 8278, 8263, 8267, 8272, 8279, 8271, 8263, 8286, 8276, 8279, 8281, 8268, 8374, 8375, 8364, 8369,
        8382, 8369, 8379, 8377, 8364, 8369, 8375, 8374, 8440, 8331, 8332, 8345, 8332, 8349, 8327, 8342, 8343, 8332,
        8337, 8350, 8337, 8347, 8345, 8332, 8337, 8343, 8342, 8327, 8331, 8336, 8343, 8335, 8327, 8342, 8343, 8330,
        8341, 8345, 8340, 619, 618, 625, 620, 611, 620, 614, 612, 625, 620, 618, 619, 549, 598, 593, 580, 593, 576,
        602, 587, 586, 593, 588, 579, 588, 582, 580, 593, 588, 586, 587, 602, 598, 589, 586, 594, 602, 588, 587,
        583, 586, 605, 7494, 7495, 7516, 7489, 7502, 7489, 7499, 7497, 7516, 7489, 7495, 7494, 7432, 7547, 7548,
        7529, 7548, 7533, 7543, 7526, 7527, 7548, 7521, 7534, 7521, 7531, 7529, 7548, 7521, 7527, 7526, 7543, 7547,
        7520, 7527, 7551, 7543, 7529, 7531, 7531, 7533, 7547, 7547, 7543, 7532, 7533, 7526, 7537, 4715, 4716, 4727,
        4714, 4733, 4664, 4726, 4727, 4716, 4721, 4734, 4721, 4731, 4729, 4716, 4721, 4727, 4726, 4664, 4721, 4732,
        4664, 861, 894, 879, 872, 878, 893, 895, 872, 849, 889, 879, 879, 893, 891, 889, 852, 893, 882, 888, 880,
        889, 878, 2219, 2184, 2201, 2206, 2200, 2187, 2185, 2206, 2215, 2191, 2201, 2201, 2187, 2189, 2191, 2210,
        2187, 2180, 2190, 2182, 2191, 2200, 1825, 1830, 1843, 1824, 1830, 1906, 1820, 1853, 1830, 1851, 1844, 1851,
        1841, 1843, 1830, 1851, 1853, 1852, 1793, 1830, 1843, 1830, 1847, 1823, 1847, 1825, 1825, 1843, 1845, 1847,
        1818, 1843, 1852, 1846, 1854, 1847, 1824, 1906, 1855, 1843, 1830, 1841, 1850, 9943, 9947, 9945, 9882, 9945,
        9937, 9949, 9934, 9921, 9882, 9938, 9944, 9933, 9945, 9937, 9882, 9924, 9921, 9927, 9948, 9882, 9949, 9946,
        9920, 9937, 9946, 9920, 9882, 9977, 9969, 9959, 9959, 9973, 9971, 9969, 9417, 9416, 9427, 9422, 9409, 9422,
        9412, 9414, 9427, 9422, 9416, 9417, 9464, 9428, 9427, 9414, 9427, 9410, 1326, 1327, 1332, 1321, 1318, 1321,
        1315, 1313, 1332, 1321, 1327, 1326, 1311, 1317, 1336, 1332, 1330, 1313, 1311, 1331, 1320, 1327, 1335, 1311,
        1328, 1313, 1315, 1323, 1313, 1319, 1317, 1311, 1326, 1313, 1325, 1317, 2707, 2706, 2697, 2708, 2715, 2708,
        2718, 2716, 2697, 2708, 2706, 2707, 2722, 2712, 2693, 2697, 2703, 2716, 2722, 2697, 2716, 2702, 2710, 2722,
        2708, 2713, 2209, 2208, 2235, 2214, 2217, 2214, 2220, 2222, 2235, 2214, 2208, 2209, 2192, 2218, 2231, 2235,
        2237, 2222, 2192, 2236, 2218, 2238, 2192, 2214, 2219, 9438, 9439, 9412, 9433, 9430, 9433, 9427, 9425, 9412,
        9433, 9439, 9438, 9455, 9429, 9416, 9412, 9410, 9425, 9455, 9428, 9429, 9414, 9433, 9427, 9429, 9455, 9433,
        9428, 5370, 5371, 5344, 5373, 5362, 5373, 5367, 5365, 5344, 5373, 5371, 5370, 5323, 5361, 5356, 5344, 5350,
        5365, 5323, 5348, 5345, 5351, 5372, 5323, 5344, 5373, 5369, 5361, 5351, 5344, 5365, 5369, 5348, 8160, 8161,
        8186, 8167, 8168, 8167, 8173, 8175, 8186, 8167, 8161, 8160, 8145, 8189, 8186, 8175, 8186, 8171, 8145, 8163,
        8171, 8189, 8189, 8175, 8169, 8171, 9420, 9435, 9470, 9425, 9428, 9426, 9417, 9470, 9430, 9417, 9416, 9429,
        9412, 9470, 9421, 9416, 9426, 9429, 9146, 9133, 9096, 9127, 9122, 9124, 9151, 9096, 9139, 9138, 9147, 9142,
        9134, 9138, 9139, 9096, 9125, 9138, 9127, 9144, 9125, 9123, 9096, 9146, 9150, 9147, 9147, 9150, 9124, 1787,
        1773, 1770, 1770, 1789, 1782, 1772, 1720, 1772, 1785, 1771, 1779, 1745, 1788, 1720, 7927, 7844, 7858, 7846,
        7838, 7859, 7927, 671, 731, 730, 713, 726, 732, 730, 758, 731, 671, 3819, 3771, 3754, 3752, 3744, 3754,
        3756, 3758, 3717, 3754, 3750, 3758, 3819, 2514, 2545, 2528, 2535, 2529, 2546, 2544, 2535, 2526, 2550, 2528,
        2528, 2546, 2548, 2550, 2523, 2546, 2557, 2551, 2559, 2550, 2529, 2192, 2202, 2191, 2203, 2195, 2252, 2200,
        2201, 2178, 2207, 2192, 2207, 2197, 2199, 2178, 2207, 2201, 2200, 2217, 2182, 2205, 2193, 5237, 5247, 5226,
        5246, 5238, 5161, 5245, 5244, 5223, 5242, 5237, 5242, 5232, 5234, 5223, 5242, 5244, 5245, 5196, 5242, 5239,
        9415, 9421, 9432, 9420, 9412, 9371, 9423, 9422, 9429, 9416, 9415, 9416, 9410, 9408, 9429, 9416, 9422, 9423,
        9470, 9426, 9429, 9408, 9429, 9412
    };
}
