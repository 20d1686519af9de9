/*
 * Handles notification-type push messages from intent to screen. An incoming intent is first
 * matched by action, sign extra and target package, then parsed into a MessageV3. A renderer is
 * picked from the message's base and inner style codes, and a display state is worked out from the
 * bright-remind and time-display settings. When a notification callback is supplied, the message
 * is shown and a show event is reported; separate hooks either schedule a delayed service intent
 * through AlarmManager or cache that intent with the platform manager. The only state kept here is
 * the static string table read by decode; context and callback go to the base handler.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushPlatformManager;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.intent.IntentCache;
import com.meizu.cloud.pushsdk.notification.PureNotification;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.StandardNotification;
import com.meizu.cloud.pushsdk.notification.AbstractPushNotification;
import com.meizu.cloud.pushsdk.notification.flyme.ExpandableNotification;
import com.meizu.cloud.pushsdk.notification.flyme.ExpandablePictureNotification;
import com.meizu.cloud.pushsdk.notification.flyme.ExpandableTextNotification;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.notification.system.ExpandableOneNotification;
import com.meizu.cloud.pushsdk.notification.system.ExpandedNotification;
import com.meizu.cloud.pushsdk.notification.system.ExpandedPictureNotification;
import com.meizu.cloud.pushsdk.notification.system.ExpandedTextNotification;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.StatisticsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler typed on MessageV3. Every literal string it logs, compares or puts into an intent is
 * rebuilt by decode at the point of use, so each call site fixes its own slice and key.
 */
public class NotificationMessageHandler extends AbstractMessageHandler<MessageV3> {
    // XOR-encoded string table, read through decode()
    private static short[] ENCODED_STRINGS = {3956, 3941, 3943, 3951, 3941, 3939, 3937, 3931, 3946, 3941, 3945, 3937, 7726, 7693,
            7708, 7707, 7709, 7694, 7692, 7707, 7714, 7690, 7708, 7708, 7694, 7688, 7690, 7719, 7694, 7681, 7691, 7683,
            7690, 7709, 7544, 7545, 7478, 7527, 7523, 7551, 7541, 7549, 7478, 7548, 7525, 7545, 7544, 7478, 7547, 7539,
            7525, 7525, 7543, 7537, 7539, 9781, 9750, 9735, 9728, 9734, 9749, 9751, 9728, 9785, 9745, 9735, 9735, 9749,
            9747, 9745, 9788, 9749, 9754, 9744, 9752, 9745, 9734, 5412, 5411, 5430, 5413, 5411, 5495, 5402, 5426, 5412,
            5412, 5430, 5424, 5426, 5377, 5476, 5407, 5430, 5433, 5427, 5435, 5426, 5413, 5495, 5434, 5430, 5411, 5428,
            5439, 5060, 5064, 5066, 5001, 5066, 5058, 5070, 5085, 5074, 5001, 5057, 5067, 5086, 5066, 5058, 5001, 5079,
            5074, 5076, 5071, 5001, 5070, 5065, 5075, 5058, 5065, 5075, 5001, 5098, 5090, 5108, 5108, 5094, 5088, 5090,
            1276, 1277, 1254, 1275, 1268, 1275, 1265, 1267, 1254, 1275, 1277, 1276, 1229, 1249, 1274, 1277, 1253, 1229,
            1252, 1185, 3005, 2997, 2979, 2979, 2993, 2999, 2997, 7582, 7581, 7573, 7633, 7570, 7581, 7582, 7556, 7573,
            7633, 7583, 7582, 7557, 7576, 7575, 7576, 7570, 7568, 7557, 7576, 7582, 7583, 7633, 7580, 7572, 7554, 7554,
            7568, 7574, 7572, 5644, 5679, 5694, 5689, 5695, 5676, 5678, 5689, 5632, 5672, 5694, 5694, 5676, 5674, 5672,
            5637, 5676, 5667, 5673, 5665, 5672, 5695, 7556, 7583, 7576, 7552, 7639, 7601, 7579, 7566, 7578, 7570, 7639,
            7585, 7582, 7571, 7570, 7576, 7639, 7577, 7576, 7555, 7582, 7569, 7582, 7572, 7574, 7555, 7582, 7576, 7577,
            232, 243, 244, 236, 187, 200, 239, 250, 245, 255, 250, 233, 255, 187, 213, 244, 239, 242, 253, 242, 248,
            250, 239, 242, 244, 245, 187, 236, 242, 239, 243, 187, 222, 227, 235, 250, 245, 255, 250, 249, 247, 254,
            187, 255, 242, 232, 250, 249, 247, 254, 9359, 9364, 9363, 9355, 9436, 9391, 9352, 9373, 9362, 9368, 9373,
            9358, 9368, 9436, 9394, 9363, 9352, 9365, 9370, 9365, 9375, 9373, 9352, 9365, 9363, 9362, 9436, 9355, 9365,
            9352, 9364, 9436, 9401, 9348, 9356, 9373, 9362, 9368, 9373, 9374, 9360, 9369, 9436, 9384, 9369, 9348, 9352,
            3447, 3436, 3435, 3443, 3364, 3415, 3440, 3429, 3434, 3424, 3429, 3446, 3424, 3364, 3402, 3435, 3440, 3437,
            3426, 3437, 3431, 3429, 3440, 3437, 3435, 3434, 3364, 3443, 3437, 3440, 3436, 3364, 3393, 3452, 3444, 3429,
            3434, 3424, 3429, 3430, 3432, 3425, 3364, 3412, 3437, 3431, 3440, 3441, 3446, 3425, 1437, 1414, 1409, 1433,
            1486, 1470, 1435, 1436, 1419, 1486, 1470, 1415, 1421, 1434, 1435, 1436, 1419, 1486, 1440, 1409, 1434, 1415,
            1416, 1415, 1421, 1423, 1434, 1415, 1409, 1408, 3748, 3775, 3768, 3744, 3831, 3734, 3769, 3763, 3749, 3768,
            3774, 3763, 3831, 3831, 3737, 3768, 3747, 3774, 3761, 3774, 3764, 3766, 3747, 3774, 3768, 3769, 3831, 3744,
            3774, 3747, 3775, 3831, 3730, 3759, 3751, 3766, 3769, 3763, 3766, 3765, 3771, 3762, 3831, 3763, 3774, 3748,
            3766, 3765, 3771, 3762, 7523, 7544, 7551, 7527, 7472, 7505, 7550, 7540, 7522, 7551, 7545, 7540, 7472, 7472,
            7518, 7551, 7524, 7545, 7542, 7545, 7539, 7537, 7524, 7545, 7551, 7550, 7472, 7527, 7545, 7524, 7544, 7472,
            7509, 7528, 7520, 7537, 7550, 7540, 7537, 7538, 7548, 7541, 7472, 7492, 7541, 7528, 7524, 5241, 5218, 5221,
            5245, 5162, 5195, 5220, 5230, 5240, 5221, 5219, 5230, 5162, 5162, 5188, 5221, 5246, 5219, 5228, 5219, 5225,
            5227, 5246, 5219, 5221, 5220, 5162, 5245, 5219, 5246, 5218, 5162, 5199, 5234, 5242, 5227, 5220, 5230, 5227,
            5224, 5222, 5231, 5162, 5210, 5219, 5225, 5246, 5247, 5240, 5231, 7812, 7810, 7828, 7889, 7810, 7813, 7824,
            7839, 7829, 7824, 7811, 7829, 7889, 7815, 7875, 7889, 7839, 7838, 7813, 7832, 7831, 7832, 7826, 7824, 7813,
            7832, 7838, 7839, 1135, 1151, 1140, 1145, 1144, 1129, 1136, 1145, 1084, 1138, 1139, 1128, 1141, 1146, 1141,
            1151, 1149, 1128, 1141, 1139, 1138, 1084, 1145, 1124, 1132, 1141, 1134, 1145, 6270, 6254, 6245, 6248, 6249,
            6264, 6241, 6248, 6189, 6243, 6242, 6265, 6244, 6251, 6244, 6254, 6252, 6265, 6244, 6242, 6243, 6189, 6242,
            6243, 6189, 6265, 6244, 6240, 6248, 5469, 5453, 5446, 5451, 5450, 5467, 5442, 5451, 5390, 5440, 5441, 5466,
            5447, 5448, 5447, 5453, 5455, 5466, 5447, 5441, 5440, 5390, 5450, 5451, 5442, 5455, 5463, 2008, 2005, 2008,
            1995, 2004, 2036, 2018, 2020, 2019, 2040, 2042, 1965, 1976, 1976, 4745, 4741, 4743, 4743, 4747, 4740, 4750,
            4789, 4766, 4755, 4762, 4751, 1218, 1237, 1238, 1244, 1237, 1235, 1220, 1263, 1218, 1237, 1235, 1237, 1241,
            1222, 1237, 1218, 9723, 9719, 9717, 9654, 9717, 9725, 9713, 9698, 9709, 9654, 9726, 9716, 9697, 9717, 9725,
            9654, 9704, 9709, 9707, 9712, 9654, 9713, 9718, 9708, 9725, 9718, 9708, 9654, 9685, 9693, 9675, 9675, 9689,
            9695, 9693, 1878, 1867, 1863, 1857, 1874, 1900, 1874, 1859, 1859, 1900, 1859, 1862, 1856, 1883, 1900, 1856,
            1872, 1883, 1878, 1879, 1862, 1887, 1878, 1900, 1885, 1884, 1863, 1882, 1877, 1882, 1872, 1874, 1863, 1882,
            1884, 1885, 1900, 1886, 1878, 1856, 1856, 1874, 1876, 1878, 4240, 4248, 4233, 4245, 4242, 4249, 6140, 6124,
            6119, 6122, 6123, 6138, 6115, 6122, 6096, 6113, 6112, 6139, 6118, 6121, 6118, 6124, 6126, 6139, 6118, 6112,
            6113, 5049, 5049, 5049, 5049, 5101, 5005, 5005, 5101, 5028, 5028, 5088, 5000, 5000, 5114, 5037, 5037, 5114,
            5043, 5043, 6649, 6654, 6636, 6653, 6634, 6584, 511, 428, 442, 444, 432, 433, 443, 428, 511, 401, 432, 427,
            438, 441, 438, 444, 446, 427, 438, 432, 433, 511, 414, 435, 446, 429, 434, 402, 446, 433, 446, 440, 442,
            429, 511, 442, 423, 442, 444, 426, 427, 442, 511, 414, 427, 511, 4629, 4662, 4647, 4640, 4646, 4661, 4663,
            4640, 4633, 4657, 4647, 4647, 4661, 4659, 4657, 4636, 4661, 4666, 4656, 4664, 4657, 4646, 6105, 6095, 6110,
            6123, 6086, 6091, 6104, 6087, 6119, 6091, 6084, 6091, 6093, 6095, 6104, 6026, 6105, 6095, 6110, 6127, 6098,
            6091, 6089, 6110, 6026, 6127, 6118, 6123, 6138, 6137, 6127, 6126, 6133, 6136, 6127, 6123, 6118, 6142, 6115,
            6119, 6127, 6133, 6141, 6123, 6113, 6127, 6143, 6138, 8876, 8890, 8875, 8862, 8883, 8894, 8877, 8882, 8850,
            8894, 8881, 8894, 8888, 8890, 8877, 8959, 8876, 8890, 8875, 8959, 8858, 8851, 8862, 8847, 8844, 8858, 8859,
            8832, 8845, 8858, 8862, 8851, 8843, 8854, 8850, 8858, 8832, 8840, 8862, 8852, 8858, 8842, 8847, 9927, 9937,
            9943, 9936, 9931, 9929, 9886, 9867, 9867, 7835, 7831, 7829, 7829, 7833, 7830, 7836, 7847, 7820, 7809, 7816,
            7837, 2428, 2411, 2408, 2402, 2411, 2413, 2426, 2385, 2428, 2411, 2413, 2411, 2407, 2424, 2411, 2428, 7336,
            7332, 7334, 7397, 7334, 7342, 7330, 7345, 7358, 7397, 7341, 7335, 7346, 7334, 7342, 7397, 7355, 7358, 7352,
            7331, 7397, 7330, 7333, 7359, 7342, 7333, 7359, 7397, 7302, 7310, 7320, 7320, 7306, 7308, 7310, 2640, 2637,
            2625, 2631, 2644, 2666, 2644, 2629, 2629, 2666, 2629, 2624, 2630, 2653, 2666, 2647, 2631, 2652, 2642, 2653,
            2625, 2666, 2651, 2650, 2625, 2652, 2643, 2652, 2646, 2644, 2625, 2652, 2650, 2651, 2666, 2648, 2640, 2630,
            2630, 2644, 2642, 2640, 8051, 8059, 8042, 8054, 8049, 8058, 7758, 7774, 7749, 7755, 7748, 7768, 7795, 7746,
            7747, 7768, 7749, 7754, 7749, 7759, 7757, 7768, 7749, 7747, 7746, 7795, 7745, 7753, 7775, 7775, 7757, 7755,
            7753, 3394, 3395, 3416, 3397, 3402, 3397, 3407, 3405, 3416, 3397, 3395, 3394, 3443, 3423, 3396, 3395, 3419,
            3443, 3418, 3359, 4697, 4700, 4698, 4673, 4708, 4684, 4698, 4698, 4680, 4686, 4684, 2234, 2226, 2212, 2212,
            2230, 2224, 2226};

    /**
     * Returns a string of end − start characters, where character i is ENCODED_STRINGS[start + i]
     * XOR key. The range is half-open, so decode(12, 34, 7791) reads 22 entries and yields 22
     * characters. end below start fails on the array size, and an end past the table length fails
     * on the read.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The XOR result is narrowed to a 16-bit char. Each slice is paired with the one key
            // passed at its call site, so reusing a range with a different key yields different
            // text.
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ key);
        }
        return new String(chars);
    }

    public NotificationMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context,handlerCallback);
    }

    /**
     * Pulls the click package name out of the message's self-defined content, which is treated as
     * a JSON object. Empty or null content returns null without parsing.
     */
    private String getClickPackageName(MessageV3 messageV3) {
        String selfDefineContentString = MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString();
        if (!TextUtils.isEmpty(selfDefineContentString)) {
            try {
                // getString throws JSONException both for malformed JSON and for a missing key.
                // Both cases land in the catch, get logged, and fall through to return null.
                return new JSONObject(selfDefineContentString).getString(decode(0, 12, 3844));
            } catch (JSONException e) {
                DebugLogger.e(decode(12, 34, 7791), decode(34, 55, 7446));
            }
        }
        return null;
    }

    @Override
    protected boolean checkMessage(MessageV3 messageV3, String token) {
        // Acceptance rests only on processAuthMessage with the given token; this class adds no
        // checks of its own.
        return processAuthMessage(messageV3, token);
    }

    @Override
    protected void handleMessage(MessageV3 messageV3, NotificationCallback pushNotification) {
        // A null callback means nothing is shown and no show event is reported. Otherwise the show
        // happens before the report, so a show that throws is never reported.
        if (pushNotification != null) {
            pushNotification.show(messageV3);
            reportShow(messageV3);
        }
    }

    @Override
    protected MessageV3 parseMessage(Intent intent) {
        return parseMessageFromIntent(intent);
    }

    /**
     * Forwards seven values to StatisticsUtil.reportShow: context, upload-data package name,
     * device id, task id, sequence id, push timestamp and delayed-report millis. reportClick below
     * sends the same values to reportClick.
     */
    protected void reportShow(MessageV3 messageV3) {
        StatisticsUtil.reportShow(
                this.getContext(), messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(),
                messageV3.getDelayedReportMillis());
    }

    protected void reportClick(MessageV3 messageV3) {
        StatisticsUtil.reportClick(
                this.getContext(), messageV3.getUploadDataPackageName(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(),
                messageV3.getDelayedReportMillis());
    }

    @Override
    protected int getDisplayState(MessageV3 messageV3) {
        return computeDisplayState(messageV3);
    }

    /**
     * Returns 0 when neither setting applies, 4 for bright remind on a non-interactive screen, and
     * otherwise 1, 2 or 3 from the time window. Bright remind is checked first, so it wins even
     * when a time window is also set.
     */
    protected int computeDisplayState(MessageV3 messageV3) {

        int displayState = 0;

        // All three conditions must hold: a setting object exists, bright remind is on, and
        // MzSystemUtils reports the device as not interactive. With the screen interactive,
        // evaluation falls through to the time-display branch.
        if (messageV3.getBrightRemindSetting() != null &&
                messageV3.getBrightRemindSetting().getIsBrightRemind() &&
                !MzSystemUtils.isInteractive(getContext())) {
            displayState = 4;
        } else if (messageV3.getTimeDisplaySetting() != null &&
                messageV3.getTimeDisplaySetting().isTimeDisplay()){
            // Start and end times are decimal millisecond strings parsed with Long.valueOf.
            // Example: with end "5000", start "3000" and now 6000 the state is 1. With now 4000 it
            // is 2, and with now 2000 it is 3. A now exactly equal to the end time is not past it,
            // so the start check decides.
            if (System.currentTimeMillis() >
                    Long.valueOf(messageV3.getTimeDisplaySetting().getEndShowTime())) {
                displayState = 1;
                // Each time state reports its own event code: 2200 for state 1, 2201 for state 2
                // and 2202 for state 3, each with the task and device ids.
                StatisticsUtil.reportDisplayEvent(getContext(),decode(600, 628, 1052), 2200,
                        messageV3.getTaskId(),messageV3.getDeviceId());
            } else if (System.currentTimeMillis() >
                    Long.valueOf(messageV3.getTimeDisplaySetting().getStartShowTime())){
                displayState = 2;
                StatisticsUtil.reportDisplayEvent(getContext(),decode(628, 657, 6157), 2201,
                        messageV3.getTaskId(),messageV3.getDeviceId());
            } else {
                displayState = 3;
                StatisticsUtil.reportDisplayEvent(getContext(),decode(657, 684, 5422), 2202,
                        messageV3.getTaskId(),messageV3.getDeviceId());
            }
        }

        return displayState;
    }

    @Override
    protected NotificationCallback buildNotification(MessageV3 messageV3) {
        // The builder carries the click package name and then goes to the next handler's
        // onUpdateNotificationBuilder. That happens before any notification object is constructed
        // from it, so the next handler's adjustments are in place when a renderer receives the
        // builder.
        PushNotificationBuilder pushNotificationBuilder = new PushNotificationBuilder(getContext());
        pushNotificationBuilder.setClickPackageName(getClickPackageName(messageV3));
        getNextHandler().onUpdateNotificationBuilder(pushNotificationBuilder);
        AbstractPushNotification notification;
        String TAG = decode(197, 219, 5709);

        // A null notification style skips every branch and ends in the StandardNotification
        // fallback below.
        if (messageV3.getNotificationStyle() != null) {
            // For this base style the inner style picks one of four expandable renderers. An
            // unknown inner code leaves notification null.
            if (BaseStyleModel.FLYME.getCode() ==
                    messageV3.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(248, 298, 155));
                    notification = new ExpandableNotification(getContext(),pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(298, 345, 9468));
                    notification = new ExpandableTextNotification(getContext(),pushNotificationBuilder);
                } else if(InnerStyleLayout.EXPANDABLE_PIC.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(345, 395, 3332));
                    notification = new ExpandablePictureNotification(getContext(),pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    // The video inner style uses ExpandableOneNotification under both base styles,
                    // and both branches log the same decoded message.
                    DebugLogger.i(TAG, decode(219, 248, 7671));
                    notification = new ExpandableOneNotification(getContext(),pushNotificationBuilder);
                } else {
                    notification = null;
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() ==
                    messageV3.getNotificationStyle().getBaseStyle()) {
                // The pure-picture base style ignores the inner style code completely.
                notification = new PureNotification(getContext(),pushNotificationBuilder);
                DebugLogger.i(TAG, decode(395, 425, 1518));
            } else if (BaseStyleModel.ANDROID.getCode() ==
                    messageV3.getNotificationStyle().getBaseStyle()) {
                // The ANDROID base style maps the same four inner codes to the renderers from the
                // system package, with the video case shared as noted above.
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(425, 475, 3799));
                    notification = new ExpandedNotification(getContext(),pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(475, 522, 7440));
                    notification = new ExpandedTextNotification(getContext(),pushNotificationBuilder);
                } else if(InnerStyleLayout.EXPANDABLE_PIC.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(522, 572, 5130));
                    notification = new ExpandedPictureNotification(getContext(),pushNotificationBuilder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() ==
                        messageV3.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(TAG, decode(219, 248, 7671));
                    notification = new ExpandableOneNotification(getContext(),pushNotificationBuilder);
                } else {
                    notification = null;
                }
            } else {
                notification = null;
            }
        } else {
            notification = null;
        }

        // Every unmatched combination, including a null style, reaches here. It is logged as an
        // error and rendered with StandardNotification, so the method never returns null.
        if (notification == null) {
            DebugLogger.e(TAG, decode(572, 600, 7921));
            notification = new StandardNotification(getContext(),pushNotificationBuilder);
        }
        return notification;
    }

    @Override
    protected boolean shouldProcess(MessageV3 messageV3) {
        // A message naming a URI package is processed only when that package is installed. A null
        // or empty name puts no restriction on it and returns true.
        String packageName = messageV3.getUriPackageName();
        if(!TextUtils.isEmpty(packageName)){
            return MzSystemUtils.isPackageInstalled(getContext(),packageName);
        }
        return true;
    }

    @Override
    protected void onMessageShown(MessageV3 messageV3) {

        String TAG = decode(903, 925, 4692);

        // A null system service result is tolerated: neither alarm branch runs, and the intent is
        // built but never scheduled.
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(decode(684, 689, 1977));
        Intent intent = new Intent(getContext(), NotificationService.class);
        // Package and category are both set to the message's package name, with
        // NotificationService as the explicit component.
        intent.setPackage(messageV3.getPackageName());
        intent.addCategory(messageV3.getPackageName());
        // The data URI ends with the current time in milliseconds. Intent matching for
        // PendingIntent compares data, so with the fixed request code 0 each call gets its own
        // pending intent instead of matching an earlier one.
        intent.setData(Uri.parse(decode(689, 698, 1943) + System.currentTimeMillis()));
        intent.putExtra(decode(698, 710, 4842), decode(710, 726, 1200));
        intent.setAction(decode(726, 761, 9624));
        // The whole MessageV3 goes into the intent as an extra, so the service receives the parsed
        // message rather than the raw payload.
        intent.putExtra(decode(761, 805, 1843), messageV3);
        intent.putExtra(decode(805, 811, 4349), decode(811, 832, 6031));
        PendingIntent pendingIntent;
        // The flag choice follows MinSdkChecker.isSupportSetDrawableSmallIcon(). FLAG_IMMUTABLE
        // stops the sender from altering the intent, while FLAG_ONE_SHOT lets the pending intent
        // be used only once.
        if (MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            pendingIntent = PendingIntent.getService(getContext(), 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(getContext(), 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);
        }
        // The start show time is read as epoch milliseconds; new Date interprets it that way for
        // the log text.
        String strShowDate = messageV3.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decode(832, 851, 5056));
        String date = null;
        if (!TextUtils.isEmpty(strShowDate)) {
            // The formatted date is used only in the log message; date stays null when the string
            // is empty.
            date = simpleDateFormat.format(new Date(Long.valueOf(strShowDate)));
        }

        // The delay is the wall-clock start time minus now. Example: a start 90000 ms ahead gives
        // 90000, which logs as 90 seconds and fires 90000 ms after the current elapsedRealtime. A
        // start already past gives a negative delay, and AlarmManager fires a trigger time in the
        // past right away.
        long intervalTime = Long.valueOf(strShowDate) - System.currentTimeMillis();
        String msg = decode(851, 857, 6552) +
                intervalTime / 1000 + decode(857, 903, 479) + date;
        DebugLogger.i(TAG,msg);
        // KITKAT and later use setExact so the alarm is not batched or deferred. Earlier levels
        // use set, where the trigger time is already exact. Both use ELAPSED_REALTIME_WAKEUP, so
        // the delay counts from boot-relative time and wakes the device.
        if (alarmManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DebugLogger.i(TAG,decode(925, 973, 6058));
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime, pendingIntent);
        } else if (alarmManager != null){
            DebugLogger.i(TAG,decode(973, 1016, 8927));
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime, pendingIntent);
        }

    }

    @Override
    protected void onMessageSkipped(MessageV3 messageV3) {
        // This builds the same kind of service intent as onMessageShown, but it hands the
        // intent to the platform's intent cache instead of firing it. When no cache exists, the
        // intent is dropped.
        Intent updateIntent = new Intent(getContext(), NotificationService.class);
        updateIntent.setPackage(messageV3.getPackageName());
        updateIntent.addCategory(messageV3.getPackageName());
        // The data URI again ends with the current millisecond time, so intents built a moment
        // apart are not equal under Intent matching.
        updateIntent.setData(Uri.parse(decode(1016, 1025, 9892) + System.currentTimeMillis()));
        updateIntent.putExtra(decode(1025, 1037, 7928), decode(1037, 1053, 2318));
        updateIntent.setAction(decode(1053, 1088, 7371));
        updateIntent.putExtra(decode(1088, 1130, 2613), messageV3);
        updateIntent.putExtra(decode(1130, 1136, 7966), decode(1136, 1163, 7724));
        // The cache comes from the PushPlatformManager instance for this context. It receives the
        // message's upload-data package name, not the package name set on the intent.
        IntentCache intentCache = PushPlatformManager.getInstance(getContext()).getIntentCache();
        if (intentCache != null) {
            intentCache.cacheIntent(updateIntent,messageV3.getUploadDataPackageName());
        }
    }

    protected MessageV3 parseMessageFromIntent(Intent intent) {
        String extraSign = getExtraSign(intent);
        // The sign extra decides which string extra holds the message body: one key when it equals
        // the fixed value, another key otherwise. If the chosen extra is absent, getStringExtra
        // gives null and that null is passed on to MessageV3.parse.
        String message = intent.getStringExtra(decode(1163, 1183, 3372).equals(extraSign)
                ? decode(1183, 1194, 4649) : decode(1194, 1201, 2263));
        // This app's own package name goes first, followed by values read from the intent through
        // the inherited getters.
        return MessageV3.parse(this.getContext().getPackageName(),
                getTargetPackage(intent), getTimestamp(intent), getAppId(intent), getTaskId(intent), getPushId(intent),
                message, getBooleanFlag(intent),getTimeExtra(intent));
    }

    @Override
    public int getMessageType() {
        return 4;
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        // The method logs on every call before any check, so each candidate intent leaves a trace.
        String TAG = decode(55, 77, 9844);
        DebugLogger.i(TAG, decode(77, 105, 5463));
        // The switch-state update with 0 and the target package gates everything. When it returns
        // false the intent is rejected before its action is even looked at.
        if (!updateSwitchState(0, getTargetPackage(intent))) {
            return false;
        }
        // The first accepting path needs both the fixed action and the fixed sign value; either
        // one alone is not enough.
        if (decode(105, 140, 5031).equals(intent.getAction()) &&
                decode(140, 160, 1170).equals(getExtraSign(intent))) {
            return true;
        } else if (TextUtils.isEmpty(getExtraSign(intent))){
            String targetPackage = intent.getStringExtra(decode(160, 167, 3024));
            if (!TextUtils.isEmpty(targetPackage) && isSelfPackage(targetPackage)) {
                DebugLogger.e(TAG, decode(167, 197, 7665));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
