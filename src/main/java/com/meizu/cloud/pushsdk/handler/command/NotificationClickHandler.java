/*
 * Handles the intents produced when a user clicks a push notification. The message is read from a
 * parcelable extra, or rebuilt from a serialized MPushMessage, and checked through
 * processAuthMessage. processMessage clears the stored notification id and builds an Intent from
 * the click type: launch the app, open an explicit activity, or view a web URL. It starts that
 * intent, then tells the next handler about the click. Depending on an SDK capability check, it
 * either reports the message status or uploads the notification's name or id. Finally it cancels
 * the notification for advertisement messages.
 */
package com.meizu.cloud.pushsdk.handler.command;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.AdInitManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.message.PushRequest;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.platform.request.UploadClient;
import com.meizu.cloud.pushsdk.notification.support.NotificationHelper;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

import java.util.Map;

public class NotificationClickHandler extends AbstractMessageHandler {
    /**
     * Character table read only through decode. Each string is a slice of it with its own XOR key.
     */
    private static short[] encodedStrings = {3521, 3550, 3531, 3520, 3565, 3522,
            3535, 3549, 3549, 3552, 3535, 3523, 3531, 3470, 3527, 3549, 3470, 5939,
            5904, 5889, 5894, 5888, 5907, 5905, 5894, 5951, 5911, 5889, 5889, 5907,
            5909, 5911, 5946, 5907, 5916, 5910, 5918, 5911, 5888, 6632, 6590, 6569,
            6564, 6589, 6573, 6632, 3743, 3795, 3806, 3786, 3793, 3804, 3799, 3802,
            3789, 3743, 3806, 3804, 3787, 3798, 3785, 3798, 3787, 3782, 3743, 3796,
            3802, 3782, 3743, 829, 886, 888, 868, 829, 1226, 1221, 1231, 1241, 1220,
            1218, 1231, 1157, 1218, 1221, 1247, 1230, 1221, 1247, 1157, 1226, 1224,
            1247, 1218, 1220, 1221, 1157, 1277, 1250, 1262, 1276, 7641, 7631, 7646,
            7562, 7647, 7640, 7619, 7562, 7642, 7627, 7625, 7617, 7627, 7629, 7631,
            7562, 629, 634, 639, 629, 637, 617, 610, 623, 614, 627, 617, 613, 627,
            634, 624, 617, 626, 627, 624, 639, 632, 627, 617, 631, 629, 610, 639,
            633, 632, 2374, 2394, 2391, 2370, 2384, 2393, 2372, 2395, 2409, 2387,
            2382, 2370, 2372, 2391, 1960, 1931, 1946, 1949, 1947, 1928, 1930, 1949,
            1956, 1932, 1946, 1946, 1928, 1934, 1932, 1953, 1928, 1927, 1933, 1925,
            1932, 1947, 2816, 2863, 2858, 2848, 2856, 2915, 2862, 2854, 2864, 2864,
            2850, 2852, 2854, 2915, 2832, 2871, 2850, 2865, 2871, 2818, 2848, 2871,
            2858, 2869, 2858, 2871, 2874, 2915, 2854, 2865, 2865, 2860, 2865, 2915,
            442, 443, 434, 443, 426, 443, 510, 432, 433, 426, 439, 440, 423, 407,
            442, 510, 900, 970, 971, 976, 973, 962, 989, 1007, 961, 989, 900, 6224,
            6259, 6242, 6245, 6243, 6256, 6258, 6245, 6236, 6260, 6242, 6242, 6256,
            6262, 6260, 6233, 6256, 6271, 6261, 6269, 6260, 6243, 8961, 8966, 8979,
            8960, 8966, 9042, 9020, 8989, 8966, 8987, 8980, 8987, 8977, 8979, 8966,
            8987, 8989, 8988, 9009, 8990, 8987, 8977, 8985, 9023, 8983, 8961, 8961,
            8979, 8981, 8983, 9018, 8979, 8988, 8982, 8990, 8983, 8960, 9042, 8991,
            8979, 8966, 8977, 8986, 1483, 1479, 1477, 1414, 1477, 1485, 1473, 1490,
            1501, 1414, 1486, 1476, 1489, 1477, 1485, 1414, 1496, 1501, 1499, 1472,
            1414, 1473, 1478, 1500, 1485, 1478, 1500, 1414, 1509, 1517, 1531, 1531,
            1513, 1519, 1517, 9515, 9513, 9522, 9517, 9530, 9519, 9534, 3150, 3167,
            3148, 3149, 3163, 3102, 3187, 3163, 3149, 3149, 3167, 3161, 3163, 3176,
            3084, 3102, 3146, 3153, 3102, 3187, 3163, 3149, 3149, 3167, 3161, 3163,
            3176, 3085, 3431, 3426, 3428, 3455, 3418, 3442, 3428, 3428, 3446, 3440,
            3442, 3074, 3105, 3120, 3127, 3121, 3106, 3104, 3127, 3086, 3110, 3120,
            3120, 3106, 3108, 3110, 3083, 3106, 3117, 3111, 3119, 3110, 3121, 1399,
            1382, 1397, 1396, 1378, 1319, 1386, 1378, 1396, 1396, 1382, 1376, 1378,
            1319, 1361, 1332, 914, 912, 927, 927, 926, 901, 977, 918, 916, 901,
            977, 924, 916, 898, 898, 912, 918, 916, 935, 962};

    /**
     * Kept for the AdInitManager lookup in processMessage.
     */
    private Context context;

    // Decodes the slice [i, i2) of encodedStrings, XORed with the key i3.
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    public NotificationClickHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
        this.context = context;
    }

    @Override
    public int getMessageType() {
        // Type code for this handler, distinct from 128 and 131072 used by the sibling handlers.
        return 64;
    }

    private Intent buildIntent(Context context, MessageV3 messageV3) {
        // When the URI package is empty, the upload-data package is used instead. That result
        // names the app to launch for click type 0 and the component package for type 1.
        String uriPackageName=messageV3.getUriPackageName();
        if(TextUtils.isEmpty(uriPackageName))
            uriPackageName = messageV3.getUploadDataPackageName();
        DebugLogger.i(decode(17, 39, 6002), decode(0, 17, 3502) + uriPackageName);
        Intent intent = null;
        // The click type selects the target. Type 3 and any unlisted type leave the intent null,
        // so nothing is started and no extra is added.
        if (messageV3.getClickType() == 0) {
            // getLaunchIntentForPackage returns null when the package has no launch activity, and
            // then the params are not copied.
            intent = context.getPackageManager().getLaunchIntentForPackage(uriPackageName);
            if (intent != null && messageV3.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : messageV3.getParamsMap().entrySet()) {
                    DebugLogger.i(decode(17, 39, 6002), decode(46, 69, 3775) + entry.getKey() + decode(39, 46, 6600) + entry.getValue());
                    // Entries with an empty key or value are logged but not added as extras.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        } else if (1 == messageV3.getClickType()) {
            // Type 1 builds an explicit intent for the message's activity class inside
            // uriPackageName.
            intent = new Intent();
            if (messageV3.getParamsMap() != null) {
                for (Map.Entry<String, String> entry2 : messageV3.getParamsMap().entrySet()) {
                    DebugLogger.i(decode(17, 39, 6002), decode(69, 74, 797) + entry2.getKey() + decode(39, 46, 6600) + entry2.getValue());
                    if (!TextUtils.isEmpty(entry2.getKey()) && !TextUtils.isEmpty(entry2.getValue())) {
                        intent.putExtra(entry2.getKey(), entry2.getValue());
                    }
                }
            }
            intent.setClassName(uriPackageName, messageV3.getActivity());
            // Flag 1 is Intent.URI_INTENT_SCHEME, so the whole intent is logged in its intent: URI
            // form.
            DebugLogger.i(decode(17, 39, 6002), intent.toUri(1));
        } else if (2 == messageV3.getClickType()) {
            // Type 2 pairs the parsed web URL with a decoded action.
            Uri parse = Uri.parse(messageV3.getWebUrl());
            intent = new Intent(decode(74, 100, 1195), parse);
            String uriPackageName2 = messageV3.getUriPackageName();
            // The package is restricted only by the message's own URI package. The upload-data
            // fallback chosen above is not applied here.
            if (!TextUtils.isEmpty(uriPackageName2)) {
                intent.setPackage(uriPackageName2);
                DebugLogger.i(decode(17, 39, 6002), decode(100, 116, 7594) + uriPackageName2);
            }
        } else if (3 == messageV3.getClickType()) {
            DebugLogger.i(decode(17, 39, 6002), decode(116, 145, 566));
        }
        if (intent != null) {
            // Each built intent carries a JSON PushRequest holding the message's task id.
            intent.putExtra(decode(145, 159, 2358), PushRequest.createBuilder().setPushId(messageV3.getTaskId()).build().toJson());
        }
        return intent;
    }

    public void processMessage(MessageV3 messageV3, NotificationCallback notificationCallback) {
        // The stored notification id is cleared before any intent is built.
        NotificationHelper.removeNotificationId(getContext(), messageV3.getPackageName(), 0);
        Intent intent = buildIntent(getContext(), messageV3);
        if (intent != null) {
            // NEW_TASK is needed because the activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                DebugLogger.e(decode(159, 181, 2025), decode(181, 215, 2883) + e.getMessage());
            }
        }
        // The click callback fires only when the title and the content are both non-empty and a
        // next handler exists.
        if (!TextUtils.isEmpty(messageV3.getTitle()) && !TextUtils.isEmpty(messageV3.getContent()) && getNextHandler() != null) {
            getNextHandler().onMessageClicked(getContext(),
                    MzPushMessage.fromMessageV3(messageV3));
        }
        // When the small-icon check fails, the message status is reported. Otherwise, the
        // notification model is uploaded: by name when the name is non-empty, else as a
        // single-element id array. Nothing is uploaded when no model can be built.
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon()){
            reportMessageStatus(messageV3);
        }else{
            NotificationModel model = NotificationModel.fromMessage(messageV3);
            if (model != null) {
                DebugLogger.e(decode(159, 181, 2025), decode(215, 231, 478) + model.getId() + decode(231, 242, 932) + model.getName());
                if (!TextUtils.isEmpty(model.getName())) {
                    UploadClient.getInstance(getContext()).upload(messageV3.getUploadDataPackageName(), model.getName());
                } else {
                    UploadClient.getInstance(getContext()).upload(messageV3.getUploadDataPackageName(), new int[]{model.getId()});
                }
            }
        }
        // Same cancel rule as for arrived messages: only for a non-empty ad package, and only when
        // both the notification handler and the model exist.
        if(messageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())){
            NotificationHandler notificationHandler = AdInitManager.getInstance(context).getNotificationHandler();
            if(notificationHandler != null){
                NotificationModel notificationModel = NotificationModel.fromMessage(messageV3);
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
        DebugLogger.i(decode(242, 264, 6161), decode(264, 307, 9074));
        String action = intent.getAction();
        // Both the action and the sign extra must equal decoded constants. A null action yields
        // false.
        if (decode(307, 342, 1448).equals(action)) {
            String sign = getExtraSign(intent);
            if (decode(342, 349, 9563).equals(sign)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean checkMessage(Object obj, String targetPackage) {
        // Authorization is delegated to processAuthMessage with the target package.
        return verifyMessage((MessageV3)obj, targetPackage);
    }

    @Override
    protected Object parseMessage(Intent intent) {
        return getMessageFromIntent(intent);
    }

    @Override
    public void onMessageReceived(Object obj) {
        reportStatistics((MessageV3)obj);
    }

    protected boolean verifyMessage(MessageV3 message, String targetPackage) {
        return processAuthMessage(message, targetPackage);
    }

    protected void reportStatistics(MessageV3 message) {
        // When the message has no device id, getAppId(null) is sent in its place.
        StatisticsUtil.reportClick(getContext(),
                message.getUploadDataPackageName(),
                (TextUtils.isEmpty(message.getDeviceId())) ? getAppId(null) : message.getDeviceId(),
                message.getTaskId(),
                message.getSeqId(),
                message.getPushTimestamp());
    }

    protected MessageV3 getMessageFromIntent(Intent intent) {
        // The three keys are decoded up front. messageKey is used both for the parcelable and for
        // the serializable read.
        String busMessageKey = decode(349, 377, 3134);
        String messageKey = decode(377, 388, 3351);
        String tagKey = decode(388, 410, 3139);
        MessageV3 message;
        try {
            try {
                DebugLogger.e(tagKey, decode(410, 426, 1287));
                // The parcelable form is preferred and returned as soon as it is non-null.
                message = intent.getParcelableExtra(messageKey);
                if (message != null) {
                    return message;
                }
            } catch (Exception e) {
                // An Exception from the parcelable read is logged and control falls through to the
                // serializable form.
                DebugLogger.e(tagKey, decode(426, 446, 1009));
            }
        } catch (Throwable e) {
            // A throwable that is not an Exception reaches here. The serialized form is parsed,
            // and then the original throwable is rethrown to the caller.
            DebugLogger.e(tagKey, busMessageKey);
            MPushMessage mPushMessage =
                    (MPushMessage) intent.getSerializableExtra(messageKey);
            MessageV3.parse(getTargetPackage(intent), getAppId(intent), mPushMessage.getTaskId(), mPushMessage);
            throw e;
        }
        // No parcelable message: rebuild it from the serialized MPushMessage.
        DebugLogger.e(tagKey, busMessageKey);
        // A missing extra leaves mPushMessage null, so getTaskId throws NullPointerException. An
        // extra of another type fails the cast with ClassCastException.
        MPushMessage mPushMessage =
                (MPushMessage) intent.getSerializableExtra(messageKey);
        // The target package and app id come from the intent itself, and the task id from the
        // serialized message.
        MessageV3 temp = MessageV3.parse(getTargetPackage(intent), getAppId(intent), mPushMessage.getTaskId(), mPushMessage);
        return temp;
    }
}
