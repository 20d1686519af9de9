/*
 * Clears this app's or a target package's notifications in one of three modes chosen by type: 0
 * clears all, 1 cancels by notification id, 2 resets notification state for a tag. The setters
 * fill fields that isValid, buildIntent, buildExtraIntents and performRequest all read, so they
 * need to be called before those run. buildIntent makes one intent for modes 0 and 2, and
 * buildExtraIntents makes one intent per id. performRequest does the clearing itself through
 * NotificationHelper and always returns null, like the other status builders here.
 */
package com.meizu.cloud.pushsdk.platform.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.support.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiRequest;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 消息通知类的任务，提供通知取消操作
 */
public class NotificationCommand extends BasePushTask {
    // XOR-encoded string data, read back through decode(start, end, key)
    private static short[] encodedStrings = {4298, 4301, 4299, 4312, 4301, 4316, 4318, 4288, 4326, 4297, 4312, 4314, 4306, 4312,
            4318, 4316, 4326, 4311, 4312, 4308, 4316, 3512, 3519, 3513, 3498, 3519, 3502, 3500, 3506, 3476, 3519, 3506,
            3515, 3502, 1885, 1882, 1884, 1871, 1882, 1867, 1865, 1879, 1905, 1869, 1862, 1863, 1858, 1866, 1905, 1882,
            1879, 1886, 1867, 7656, 7663, 7657, 7674, 7663, 7678, 7676, 7650, 7620, 7659, 7674, 7657, 7674, 7670, 7656,
            8892, 8874, 8865, 8875, 8943, 8865, 8864, 8891, 8870, 8873, 8886, 8838, 8875, 8943, 6581, 6625, 6650, 6581,
            6597, 6624, 6630, 6653, 6616, 6644, 6651, 6644, 6642, 6640, 6631, 6598, 6640, 6631, 6627, 6652, 6646, 6640,
            6138, 6109, 6107, 6088, 6109, 6092, 6094, 6096, 1685, 1682, 1684, 1671, 1682, 1667, 1665, 1695, 1721, 1686,
            1671, 1669, 1677, 1671, 1665, 1667, 1721, 1672, 1671, 1675, 1667, 8601, 8606, 8600, 8587, 8606, 8591, 8589,
            8595, 8629, 8606, 8595, 8602, 8591, 7457, 7462, 7456, 7475, 7462, 7479, 7477, 7467, 7437, 7473, 7482, 7483,
            7486, 7478, 7437, 7462, 7467, 7458, 7479, 649, 654, 648, 667, 654, 671, 669, 643, 677, 650, 667, 648, 667,
            663, 649, 5149, 5178, 5180, 5167, 5178, 5163, 5161, 5175, 3985, 3998, 3991, 3987, 3968, 4050, 3996, 3997,
            3974, 3995, 3988, 3979, 4027, 3990, 4050, 2219, 2212, 2222, 2232, 2213, 2211, 2222, 2282, 2300, 2276, 2298,
            2282, 2216, 2214, 2213, 2237, 2282, 2233, 2213, 2282, 2217, 2219, 2212, 2217, 2223, 2214, 2282, 2219, 2214,
            2214, 2282, 2216, 2227, 2282, 2217, 2213, 2212, 2238, 2223, 2226, 2238};
    /**
     * Mode selector, 0 by default. Only 0, 1 and 2 have meaning: isValid rejects any other value
     * and performRequest does nothing for it.
     */
    private int type;
    private String tag;
    /**
     * Holds the varargs array as passed. A call with no arguments stores an empty array, which
     * isValid rejects for mode 1.
     */
    private int[] targetIds;

    /**
     * XORs each entry in the half-open range [start, end) with key, so the result has end - start
     * chars; for example, (0, 21) yields 21 chars.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The inherited checkEnabled flag takes the same SDK check that performRequest uses in mode 0.
     */
    public NotificationCommand(Context context, String appId, String appKey, PushApiRequest request, ScheduledExecutorService executor) {
        super(context, appId, appKey, request, executor);
        checkEnabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    /**
     * Passes null appId, appKey and request, then sets bindEnabled after delegation so this value
     * wins.
     */
    public NotificationCommand(Context context, ScheduledExecutorService executor, boolean bindEnabled) {
        this(context, null, null, null, executor);
        this.bindEnabled = bindEnabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Left empty, so statuses given to this task are dropped.
     */
    @Override
    protected void handleStatus(BasicPushStatus status) {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTargetIds(int... targetIds) {
        this.targetIds = targetIds;
    }

    @Override
    protected boolean isValid() {
        // Clear-all needs neither a tag nor ids.
        if (type == 0) {
            return true;
        }

        // && binds tighter than ||, so this reads (non-empty ids and mode 1) or (mode 2 and
        // non-empty tag). For example, mode 1 with an empty array fails, and so does mode 2 with
        // tag "".
        if (targetIds != null && targetIds.length > 0 && type == 1 ||
                type == 2 && !TextUtils.isEmpty(tag)) {
            return true;
        }

        return false;
    }

    @Override
    protected BasicPushStatus createInvalidParamStatus() {
        return null;
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = null;

        // Mode 1 gets no single intent; its per-id intents come from buildExtraIntents.
        if (type != 1) {
            intent = new Intent();
            intent.putExtra(decode(0, 21, 4281), context.getPackageName());
            intent.putExtra(decode(21, 34, 3531), getTaskType());
            intent.putExtra(decode(34, 53, 1838), type);
            // Only mode 2 carries the tag.
            if (type == 2) {
                intent.putExtra(decode(53, 68, 7579), tag);
            }
        }

        return intent;
    }

    @Override
    protected Intent[] buildExtraIntents() {
        Intent[] intents = null;

        // 处理多个通知id取消的场景
        if (targetIds != null) {
            // The check is on targetIds alone, not on type, so any mode with ids set gets one
            // intent per id. Null ids give a null array.
            intents = new Intent[targetIds.length];
            for (int i = 0; i < targetIds.length; i++) {
                DebugLogger.i(decode(104, 112, 6057), decode(68, 82, 8911) + targetIds[i] + decode(82, 104, 6549));

                Intent intent = new Intent();
                intent.putExtra(decode(112, 133, 1766), context.getPackageName());
                intent.putExtra(decode(133, 146, 8682), getTaskType());
                intent.putExtra(decode(146, 165, 7506), type);
                // The id is sent as a string, so 7 becomes "7".
                intent.putExtra(decode(165, 180, 762), "" + targetIds[i]);
                intents[i] = intent;
            }
        }

        return intents;
    }

    @Override
    protected BasicPushStatus performRequest() {
        switch (type) {
            case 0:
                // 低版本才处理
                if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                    // Only on SDKs that fail the check, everything is cancelled first. The
                    // tag-based cancel below runs in both cases.
                    DebugLogger.e(decode(180, 188, 5198), decode(203, 244, 2250));
                    NotificationHelper.cancelAll(context);
                }

                NotificationHelper.cancelByTag(context, targetPackage);
                break;
            case 1:
                // Ids are cancelled one at a time, in array order.
                if (targetIds != null) {
                    for (int id : targetIds) {
                        DebugLogger.e(decode(180, 188, 5198), decode(188, 203, 4082) + id);
                        NotificationHelper.cancelById(context, targetPackage, id);
                    }
                }
                break;
            case 2:
                NotificationHelper.resetNotificationState(context, targetPackage, tag);
                break;
            default:
                break;
        }

        // No status is produced; the clearing is done as a side effect.
        return null;
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return null;
    }

    @Override
    protected int getTaskType() {
        // This task-type code is also put into every intent built above.
        return 64;
    }
}
