/*
 * Registers the app for a push id and caches that id per target package, together with an absolute
 * expiry in epoch seconds. doRegister returns the cached id while it is still valid; a cached id
 * counts as valid if it, or its converted form, starts with the device id and has not expired.
 * When the device id is empty, it schedules up to three retries at 0, 10 and 20 seconds. Each
 * retry fetches the device id on the retry executor and then posts message 0 to a main-thread
 * handler that calls execute() again. Otherwise it posts the register request and stores any
 * returned id. Statuses go to the target package, or to this app when no target is set.
 */
package com.meizu.cloud.pushsdk.platform.action;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.PushBase;
import com.meizu.cloud.pushsdk.common.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.network.http.PushResponse;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdConverter;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiRequest;
import com.meizu.cloud.pushsdk.util.AliasStorage;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 注册命令，发起注册请求并将pushid存储起来
 */
public class RegisterCommand extends BasePushTask {
    // XOR-encoded string data, read back through decode(start, end, key)
    private static short[] encodedStrings = {7789, 7799, 7750, 7798, 7781, 7786, 7776, 7753, 7777, 7789, 7806, 7793, 7716, 454, 481,
            487, 500, 481, 496, 498, 492, 7114, 7131, 7131, 7156, 7106, 7119, 6549, 6532, 6532, 6571, 6559, 6545, 6541,
            1127, 1120, 1126, 1141, 1120, 1137, 1139, 1133, 1099, 1124, 1141, 1143, 1151, 1141, 1139, 1137, 1099, 1146,
            1141, 1145, 1137, 5096, 5103, 5097, 5114, 5103, 5118, 5116, 5090, 5060, 5103, 5090, 5099, 5118, 2694, 2692,
            2692, 2692, 2693, 1290, 1307, 1307, 1314, 1295, 1355, 1285, 1284, 1311, 1355, 1294, 1286, 1307, 1311, 1298,
            8868, 8885, 8885, 8846, 8864, 8892, 8933, 8875, 8874, 8881, 8933, 8864, 8872, 8885, 8881, 8892, 9976, 9978,
            9978, 6129, 6140, 6114, 6133, 6129, 6132, 6121, 6064, 6114, 6133, 6135, 6137, 6115, 6116, 6133, 6114, 6064,
            6080, 6117, 6115, 6136, 6105, 6132, 6076, 6132, 6143, 6142, 6071, 6116, 6064, 6114, 6133, 6135, 6137, 6115,
            6116, 6133, 6114, 6064, 6134, 6114, 6133, 6113, 6117, 6133, 6142, 6116, 6140, 6121, 5408, 5383, 5377, 5394,
            5383, 5398, 5396, 5386, 1938, 1941, 1927, 1942, 1921, 2003, 5885, 5806, 5816, 5822, 5810, 5811, 5817, 5806,
            5885, 5806, 5801, 5820, 5807, 5801, 5885, 5807, 5816, 5818, 5812, 5806, 5801, 5816, 5807, 5460, 5462, 5462,
            5462, 5462, 6664, 6665, 6682, 6661, 6671, 6665, 6693, 6664, 6732, 6661, 6687, 6732, 6665, 6657, 6684, 6680,
            6677, 1800, 1823, 1821, 1811, 1801, 1806, 1823, 1800, 1833, 1806, 1819, 1806, 1807, 1801, 1882, 7512, 7519,
            7498, 7519, 7518, 7512, 7435, 7496, 7492, 7503, 7502, 7446, 1714, 1782, 1779, 1766, 1779, 1711};
    /**
     * Counts the retries scheduled while the device id is empty. It goes back to 0 once a request
     * is actually sent.
     */
    private int retryCount = 0;
    /**
     * Bound to the main looper, so retried execute() calls run on the main thread.
     */
    private Handler handler;
    private ScheduledExecutorService retryExecutor;

    /**
     * Same scheme as the other commands: each entry in [start, end) is XORed with key.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Sets bindEnabled after delegation so this value wins.
     */
    public RegisterCommand(Context context, PushApiRequest request, ScheduledExecutorService executor, boolean bindEnabled) {
        this(context, request, executor);
        this.bindEnabled = bindEnabled;
    }

    public RegisterCommand(Context context, PushApiRequest request, ScheduledExecutorService executor) {
        // Passes null appId and appKey to the base constructor.
        this(context, null, null, request, executor);
        this.retryExecutor = ExecutorProvider.getExecutor();
        handler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        execute();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Objects built only through this constructor have no handler or retry executor, and
     * scheduleDelayed needs both.
     */
    public RegisterCommand(Context context, String appId, String appKey, PushApiRequest request, ScheduledExecutorService ex) {
        super(context, appId, appKey, request, ex);
    }

    /**
     * Treats a push id as expired when either string is empty, when the id does not begin with the
     * device id, or when the current time in seconds is past expireTime.
     */
    private boolean isExpired(String alias, String pushId, int expireTime) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(pushId)) {
            return true;
        } else if (!pushId.startsWith(alias)) {
            return true;
        } else {
            // Milliseconds are divided down to seconds to match the stored expiry. For example,
            // expireTime 1000 at 1001 s counts as expired.
            return (System.currentTimeMillis() / 1000) > expireTime;
        }
    }

    /**
     * The delay is in seconds. Requires a non-null retryExecutor and handler.
     */
    protected void scheduleDelayed(long seconds){

        retryExecutor.schedule(new Runnable(){
            @Override
            public void run() {
                // The result is discarded; the call only fetches the device id off the main thread
                // before the retry is posted.
                PushBase.getDeviceId(context);
                handler.sendEmptyMessage(0);
            }
        },seconds,TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        // The status must be a RegisterStatus, or the cast throws ClassCastException.
        sendStatus((RegisterStatus)status);
    }

    public void sendStatus(RegisterStatus status){
        // An empty targetPackage falls back to this app's own package.
        String pkg = TextUtils.isEmpty(targetPackage)?context.getPackageName():targetPackage;
        PlatformMessageSender.sendRegisterStatus(context,pkg, status);
    }

    @Override
    public boolean isValid() {
        // The brand check is only logged; validity depends solely on appId and appKey.
        DebugLogger.e(decode(13, 21, 405), decode(0, 13, 7684) + MzSystemUtils.isBrandMeizu(context));
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    /**
     * Checks the raw id first and, only if it fails, the converted id. The cache counts as fresh
     * if either form passes.
     */
    protected boolean isCacheExpired(String pushId, int pushIdExpireTime) {
        String alias = PushBase.getDeviceId(context);
        boolean flag = isExpired(alias, pushId, pushIdExpireTime);
        if (flag) {
            return isExpired(alias, PushIdConverter.convert(pushId), pushIdExpireTime);
        }
        return flag;
    }

    @Override
    protected BasicPushStatus createInvalidParamStatus() {
        // Delegates so that subclasses can override buildInvalidParamStatus.
        return buildInvalidParamStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(decode(21, 27, 7083), appId);
        intent.putExtra(decode(27, 34, 6644), appKey);
        intent.putExtra(decode(34, 55, 1044), context.getPackageName());
        intent.putExtra(decode(55, 68, 5019), getTaskType());
        return intent;
    }

    @Override
    public BasicPushStatus performRequest() {
        return doRegister();
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        // The base implementation returns null; subclasses can override createErrorStatus.
        return createErrorStatus();
    }

    @Override
    protected int getTaskType() {
        return 2;
    }

    protected RegisterStatus buildInvalidParamStatus() {
        RegisterStatus status = new RegisterStatus();
        // The code is always set. The message names only the first empty field, appId before
        // appKey, and stays unset if neither is empty.
        status.setCode(decode(68, 73, 2740));
        if (TextUtils.isEmpty(appId)) {
            status.setMessage(decode(73, 88, 1387));
        } else if (TextUtils.isEmpty(appKey)) {
            status.setMessage(decode(88, 104, 8901));
        }
        return status;
    }

    protected RegisterStatus createErrorStatus() {
        return null;
    }

    public RegisterStatus doRegister() {
        RegisterStatus status = new RegisterStatus();
        // The cached id and expiry are both read for targetPackage.
        String pushId = AliasStorage.getPushId(context, targetPackage);
        int pushIdExpireTime = AliasStorage.getPushIdExpireTime(context, targetPackage);
        if (!isCacheExpired(pushId, pushIdExpireTime)) {
            status.setCode(decode(104, 107, 9930));
            status.setMessage(decode(107, 156, 6032));
            status.setPushId(pushId);
            // Turns the stored absolute expiry into seconds remaining. For example, stored 5000 at
            // now 4400 gives 600.
            status.setExpireTime((int) (pushIdExpireTime - System.currentTimeMillis() / 1000));
        } else {
            // Clears the cached id before re-registering so a stale one cannot be returned later.
            AliasStorage.putPushId(context, "", targetPackage);

            final String alias = PushBase.getDeviceId(context);
            // With an empty device id, up to three retries are scheduled. A fourth call resets the
            // count and posts the request with the empty alias.
            if (TextUtils.isEmpty(alias) && retryCount<3) {
                DebugLogger.i(decode(156, 164, 5491), decode(164, 170, 2035) + (retryCount*10) + decode(170, 193, 5853));

                // Scheduling before the increment gives delays of 0, 10 and 20 seconds.
                scheduleDelayed(retryCount*10);
                retryCount++;

                // Returned right away while the retry is pending.
                status.setCode(decode(193, 198, 5478));
                status.setMessage(decode(198, 215, 6764));
            } else {
                retryCount = 0;
                PushResponse response = sender.postPushRegister(appId, appKey, alias);
                if (response.isSuccessful()) {
                    // 注册成功或者发起注册成功
                    status = new RegisterStatus((String) response.getResult());
                    DebugLogger.e(decode(156, 164, 5491), decode(215, 230, 1914) + status);

                    // The id is stored only if non-empty. Its expiry is stored as now plus the
                    // relative value, for example 4000 + 600 = 4600, cast to int.
                    if (!TextUtils.isEmpty(status.getPushId())) {
                        AliasStorage.putPushId(context, status.getPushId(), targetPackage);
                        AliasStorage.putPushIdExpireTime(context, (int) (System.currentTimeMillis() / 1000 + status.getExpireTime()), targetPackage);
                    }
                } else {
                    PushError error = response.getError();
                    // The error body is logged only when present. The code and message below are
                    // set either way.
                    if (error.getErrorBody() != null) {
                        DebugLogger.e(decode(156, 164, 5491), decode(230, 242, 7467) + error.getErrorCode()
                                + decode(242, 248, 1682) + error.getErrorBody());
                    }
                    status.setCode(String.valueOf(error.getErrorCode()));
                    status.setMessage(error.getErrorMessage());
                    DebugLogger.e(decode(156, 164, 5491), decode(215, 230, 1914) + status);
                }
            }
        }

        // Either the cached status, the retry-pending status, or the server or error result.
        return status;
    }
}
