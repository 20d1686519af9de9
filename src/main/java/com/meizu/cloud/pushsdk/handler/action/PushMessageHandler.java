/*
 * Handles pass-through push messages from intent to callback. matchesIntent filters by switch
 * state, action and a sign extra. parseMessage builds a MessageV3 from intent extras, or, for one
 * action, forwards the raw intent and yields null. onMessageReceived reports arrival statistics
 * from the parsed message. handleMessage delivers the message text, plus serialized statistics
 * built from the same fields, to the next handler.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.message.MessageStatistics;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

public class PushMessageHandler extends AbstractMessageHandler {
private static short[] encodedStrings = {
	6630, 6597, 6612, 6611, 6613, 6598, 6596, 6611, 6634, 6594, 6612, 6612, 6598, 6592,
	6594, 6639, 6598, 6601, 6595, 6603, 6594, 6613, 533, 530, 519, 532, 530, 582, 562, 526, 532, 521, 531, 513,
	526, 555, 515, 533, 533, 519, 513, 515, 558, 519, 520, 514, 522, 515, 532, 582, 523, 519, 530, 517, 526,
	4940, 4928, 4930, 4865, 4930, 4938, 4934, 4949, 4954, 4865, 4937, 4931, 4950, 4930, 4938, 4865, 4959, 4954,
	4956, 4935, 4865, 4934, 4929, 4955, 4938, 4929, 4955, 4865, 4962, 4970, 4988, 4988, 4974, 4968, 4970, 6135,
	6143, 6121, 6121, 6139, 6141, 6143, 5640, 5636, 5638, 5701, 5638, 5646, 5634, 5649, 5662, 5701, 5640, 5721,
	5647, 5638, 5701, 5634, 5637, 5663, 5646, 5637, 5663, 5701, 5689, 5678, 5672, 5678, 5666, 5693, 5678, 5196,
	5184, 5186, 5121, 5186, 5194, 5190, 5205, 5210, 5121, 5196, 5149, 5195, 5186, 5121, 5190, 5185, 5211, 5194,
	5185, 5211, 5121, 5245, 5226, 5228, 5226, 5222, 5241, 5226, 807, 815, 825, 825, 811, 813, 815};

	// XOR-decodes the characters of encodedStrings from offset up to (not including) length.
	private static String decode(int offset, int length, int key) {
		char[] chars = new char[length - offset];
		for (int i = 0; i < length - offset; i++) {
			chars[i] = (char)(encodedStrings[offset + i] ^ key);
		}
		return new String(chars);
	}

    public PushMessageHandler(Context context, HandlerCallback handler) {
        super(context, handler);
    }

    @Override
    public int getMessageType() {
        // Type code 8 for this handler kind.
        return 8;
    }

    protected void processMessage(MessageV3 message, NotificationCallback notificationCallback) {
        // A null message (the raw-intent case of buildMessage) or a blank through-message produces
        // no callback at all.
        if (getNextHandler() != null && message != null && !TextUtils.isEmpty(message.getThroughMessage())) {
            getNextHandler().onMessage(getContext(), message.getThroughMessage());
            // The same text goes to both callbacks; the second also gets task, seq, timestamp and
            // device fields serialized, the same values reportStatistics sends.
            getNextHandler().onMessageWithExtra(getContext(), message.getThroughMessage(),
                    MessageStatistics.createBuilder()
                            .taskId(message.getTaskId())
                            .seqId(message.getSeqId())
                            .pushTimestamp(message.getPushTimestamp())
                            .deviceId(message.getDeviceId())
                            .build()
                            .serialize());
        }
    }

    @Override
    protected void handleMessage(Object message, NotificationCallback notificationCallback) {
        processMessage((MessageV3) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(decode(0, 22, 6567), decode(22, 55, 614));
        // The switch state for the target package must update successfully before any action is
        // examined; a false result rejects the intent whatever its action.
        if (!updateSwitchState(1, getTargetPackage(intent))) {
            return false;
        } else if (decode(55, 90, 4911).equals(intent.getAction())) {
            String sign = getExtraSign(intent);
            String signKey = decode(90, 97, 6042);
            // The constant signKey does double duty: first as the expected sign value, then as an
            // extra key.
            if (signKey.equals(sign)) {
                return true;
            } else if (TextUtils.isEmpty(getExtraSign(intent))) {
                String uploadDataPackageName = intent.getStringExtra(signKey);
                if (TextUtils.isEmpty(uploadDataPackageName)) {
                    return false;
                } else if (!isSelfPackage(uploadDataPackageName)) {
                    return true;
                }
            }

        } else if (decode(97, 126, 5739).equals(intent.getAction())) {
            // This action is accepted without further checks; buildMessage forwards it as a raw
            // intent.
            return true;
        }
        return false;
    }

    @Override
    protected void onMessageReceived(Object message) {
        // A null from buildMessage reaches here and is ignored by reportStatistics' null check.
        reportStatistics((MessageV3) message);
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return buildMessage(intent);
    }

    protected void reportStatistics(MessageV3 message) {
        if (message == null)
            return;
        // Both the device id and the task id are required; without either no arrival is reported.
        if (TextUtils.isEmpty(message.getDeviceId()) || TextUtils.isEmpty(message.getTaskId()))
            return;
        // A package name parsed from the message body takes priority; the fallback is the target
        // package recorded in buildMessage.
        String packageName = parseMessageContent(message.getThroughMessage());
        if (!TextUtils.isEmpty(packageName)) {
            StatisticsUtil.reportArrived(getContext(), packageName, message.getDeviceId(), message.getTaskId(),
                    message.getSeqId(), message.getPushTimestamp());
        } else {
            StatisticsUtil.reportArrived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(),
                    message.getSeqId(), message.getPushTimestamp());
        }
    }

    protected MessageV3 buildMessage(Intent intent) {
        MessageV3 message = new MessageV3();
        // For this action the whole intent goes to onReceiveIntent and null is returned, so
        // processMessage and reportStatistics both skip it.
        if (decode(126, 155, 5167).equals(intent.getAction())) {
            getNextHandler().onReceiveIntent(getContext(), intent);
            return null;
        }
        message.setThroughMessage(intent.getStringExtra(decode(155, 162, 842)));
        message.setTaskId(getTaskId(intent));
        // The device id comes from getAppId and the seq id from getPushId; reportStatistics and
        // processMessage read them back under those names.
        message.setDeviceId(getAppId(intent));
        message.setSeqId(getPushId(intent));
        message.setPushTimestamp(getTimestamp(intent));
        message.setUploadDataPackageName(getTargetPackage(intent));
        return message;
    }
}
