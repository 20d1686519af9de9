/*
 * Runs one push-platform task by one of two routes and reports its outcome as a status object.
 * execute runs executeTask on the supplied executor when there is one, otherwise on the caller's
 * thread. executeTask checks isValid first. If the check passes, it either hands the work to a
 * resolved service through intents (when isServiceAvailable) or calls performRequest directly, and
 * passes statuses to handleStatus. findServiceClass stores servicePackage, which
 * startServiceSafely and isServiceInOtherApp then read, so the service lookup has to happen before
 * either of them. Subclasses supply the abstract hooks and the task type.
 */
package com.meizu.cloud.pushsdk.platform.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiRequest;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePushTask<T extends BasicPushStatus> {
    /**
     * Read only through decodeString. Each call names a start index, an exclusive end index and a
     * key, and the same slice can serve several calls; for example, (195, 203, 2939) supplies the
     * log tag throughout executeTask.
     */
    private static short[] encodedStrings = {8173, 8161, 8163, 8096, 8163, 8171, 8167, 8180, 8187, 8096, 8173, 8162, 8161, 8187, 8170, 7515, 7501, 7498, 7498, 7517, 7510, 7500, 7448, 7496, 7498, 7511, 7515, 7517, 7499, 7499, 7448, 7496, 7513, 7515, 7507, 7513, 7519, 7517, 7542, 7513, 7509, 7517, 7448, 6400, 6439, 6433, 6450, 6439, 6454, 6452, 6442, 710, 714, 712, 651, 712, 704, 716, 735, 720, 651, 710, 713, 714, 720, 705, 651, 725, 720, 726, 717, 726, 704, 727, 723, 716, 710, 704, 651, 708, 710, 721, 716, 714, 715, 651, 757, 752, 758, 749, 762, 744, 740, 747, 740, 738, 736, 759, 762, 758, 736, 759, 755, 748, 742, 736, 6242, 6245, 6256, 6243, 6245, 6193, 6211, 6260, 6268, 6270, 6245, 6260, 6210, 6260, 6243, 6247, 6264, 6258, 6260, 6193, 6260, 6243, 6243, 6270, 6243, 6193, 7145, 7118, 7112, 7131, 7118, 7135, 7133, 7107, 2282, 2278, 2276, 2215, 2276, 2284, 2272, 2291, 2300, 2215, 2282, 2277, 2278, 2300, 2285, 2215, 2297, 2300, 2298, 2273, 2298, 2284, 2299, 2303, 2272, 2282, 2284, 2215, 2280, 2282, 2301, 2272, 2278, 2279, 2215, 2265, 2268, 2266, 2241, 2262, 2244, 2248, 2247, 2248, 2254, 2252, 2267, 2262, 2266, 2252, 2267, 2271, 2240, 2250, 2252, 2856, 2831, 2825, 2842, 2831, 2846, 2844, 2818, 5003, 5039, 5045, 5045, 5039, 5032, 5025, 5094, 5044, 5027, 5047, 5043, 5039, 5044, 5027, 5026, 5094, 5046, 5031, 5044, 5031, 5035, 5027, 5042, 5027, 5044, 5045, 3969, 3990, 3986, 3999, 4051, 3969, 3990, 3968, 3971, 3996, 3997, 3968, 3990, 4051, 3968, 3975, 3986, 3975, 3974, 3968, 4051, 8957, 8959, 8959, 8959, 8959, 4740, 4755, 4741, 4742, 4761, 4760, 4741, 4755, 4822, 4759, 4762, 4762, 4822, 4740, 4755, 4743, 4739, 4755, 4741, 4738, 4822, 4767, 4760, 4822, 4762, 4761, 4757, 4759, 4762, 4822, 4759, 4742, 4742, 7341, 803, 801, 801, 8386, 8404, 8387, 8391, 8408, 8402, 8404, 8337, 8404, 8387, 8387, 8414, 8387, 8337, 8386, 8414, 8337, 8415, 8414, 8389, 8408, 8407, 8392, 8337, 8385, 8388, 8386, 8409, 8444, 8400, 8415, 8400, 8406, 8404, 8387, 8337, 8408, 8415, 8391, 8414, 8410, 8404, 8387, 8337, 8402, 8414, 8405, 8404, 8332, 197, 136, 128, 150, 150, 132, 130, 128, 197, 8053, 8035, 8040, 8034, 7974, 8043, 8035, 8053, 8053, 8039, 8033, 8035, 7974, 8050, 8041, 7974, 8052, 8035, 8043, 8041, 8050, 8035, 7974, 8053, 8035, 8052, 8048, 8047, 8037, 8035, 739, 736, 748, 750, 739, 687, 765, 746, 764, 767, 736, 737, 764, 746, 687, 553, 575, 564, 574, 634, 553, 575, 564, 574, 520, 554, 569, 520, 575, 555, 559, 575, 553, 558, 553, 634, 566, 575, 564, 573, 558, 562, 634, 6911, 6899, 6897, 6834, 6897, 6905, 6901, 6886, 6889, 6834, 6911, 6896, 6899, 6889, 6904, 6834, 6892, 6889, 6895, 6900, 6895, 6905, 6894, 6890, 6901, 6911, 6905, 6834, 6909, 6911, 6888, 6901, 6899, 6898, 6834, 6860, 6857, 6863, 6868, 6851, 6863, 6873, 6862, 6858, 6869, 6879, 6873, 6851, 6863, 6856, 6877, 6862, 6856, 1011, 997, 994, 994, 1013, 1022, 996, 944, 995, 996, 1009, 996, 997, 995, 944, 1011, 1023, 1012, 1013, 944};

    // Decodes a slice of the XOR-encoded string table.
    private static String decodeString(int start, int end, int key) {
        // The result has end - start characters. Each one is the table entry XORed with the key
        // and cut to 16 bits by the char cast, so a slice like (289, 290) yields a one-character
        // string.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Both flags default to true, and both must stay true for isServiceAvailable to take the
     * service route; bindEnabled on its own also decides isServiceInOtherApp.
     */
    protected boolean checkEnabled = true;
    protected boolean bindEnabled = true;
    protected final Context context;
    protected String appId;
    protected String appKey;
    protected String targetPackage;
    /**
     * Stays null until findServiceClass finds a match, and is not cleared when a later lookup
     * finds none; startServiceSafely uses it as the intent's target package.
     */
    private String servicePackage = null;
    protected final PushApiRequest sender;
    /**
     * When this is null, execute runs the task synchronously and returns its real result.
     */
    private ScheduledExecutorService executor;

    public BasePushTask(Context context, String appId, String appKey, PushApiRequest sender, ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.sender = sender;
    }

    protected abstract Intent buildIntent();

    protected abstract T buildFallbackStatus();

    protected abstract T createInvalidParamStatus();

    protected abstract void handleStatus(T status);

    protected abstract boolean isValid();

    protected abstract T performRequest();

    /**
     * By default there are no extra intents; an override returns intents that are started one by
     * one after the main intent.
     */
    protected Intent[] buildExtraIntents() {
        return null;
    }

    protected abstract int getTaskType();

    public boolean execute() {
        boolean result;
        // On the asynchronous route the method returns true at once, and the boolean from
        // executeTask is thrown away.
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    BasePushTask.this.executeTask();
                }
            });
            result = true;
        } else {
            result = executeTask();
        }
        return result;
    }

    protected boolean isServiceAvailable() {
        // The check short-circuits: when either flag is false, no package query runs and
        // servicePackage keeps whatever value it had.
        return this.bindEnabled && this.checkEnabled && !TextUtils.isEmpty(findServiceClass(this.context, decodeString(140, 195, 2185)));
    }

    protected boolean isSpecialTaskType() {
        // Task types 2 and 32 skip the fallback status on the service route, and they return early
        // on the direct route when the response code matches one fixed constant.
        return 2 == getTaskType() || 32 == getTaskType();
    }

    public boolean executeTask() {
        boolean result = true;
        T result_t = null;
        if (!isValid()) {
            DebugLogger.e(decodeString(195, 203, 2939), decodeString(203, 230, 5062));
            result_t = createInvalidParamStatus();
            handleStatus(result_t);
        } else if (isServiceAvailable()) {
            DebugLogger.i(decodeString(195, 203, 2939), decodeString(351, 381, 7942));
            // For ordinary task types, the fallback status is reported before any intent is sent;
            // a null fallback reports nothing.
            if (!isSpecialTaskType()) {
                result_t = buildFallbackStatus();
                if (result_t != null) {
                    DebugLogger.e(decodeString(195, 203, 2939), decodeString(381, 396, 655) + result_t);
                    handleStatus(result_t);
                }
            }
            Intent taskIntent = buildIntent();
            if (taskIntent != null) {
                startServiceSafely(taskIntent);
            }
            Intent[] extraIntents = buildExtraIntents();
            if (extraIntents != null) {
                DebugLogger.e(decodeString(195, 203, 2939), decodeString(396, 424, 602) + extraIntents.length);
                for (Intent extra : extraIntents) {
                    startServiceSafely(extra);
                }
            }
            // After the intents go out, one fixed-action broadcast is always sent to this app's
            // own package, even when buildIntent returned null.
            Intent intent = new Intent(decodeString(424, 477, 6812));
            MzSystemUtils.sendMessageFromBroadcast(this.context, intent, null, this.context.getPackageName());
        } else {
            // Direct route: the subclass performs the request itself, and a null result skips all
            // reporting below.
            result_t = performRequest();
            DebugLogger.i(decodeString(195, 203, 2939), decodeString(230, 251, 4083) + result_t);
            if (result_t != null) {
                // This early return skips the failure check at the end, so these special types
                // count as success here.
                if (isSpecialTaskType() && decodeString(251, 256, 8911).equals(result_t.getCode())) {
                    return true;
                }
                String msg = null;
                // This branch also runs when no service was resolved, because a null
                // servicePackage never equals the package name; in that case the status is
                // reported whatever its code.
                if (isServiceInOtherApp()) {
                    msg = decodeString(256, 289, 4854);
                    DebugLogger.e(decodeString(195, 203, 2939), msg);
                    handleStatus(result_t);
                } else {
                    String errorCode = result_t.getCode();
                    // An empty code is replaced by a fixed default so that Integer.valueOf below
                    // receives a non-empty string.
                    if (TextUtils.isEmpty(errorCode)) {
                        errorCode = decodeString(289, 290, 7325);
                    }
                    // This compares the original code, not the defaulted one, against a fixed
                    // three-character constant, and a match reports the status here.
                    if (decodeString(290, 293, 785).equals(result_t.getCode())) {
                        handleStatus(result_t);
                    }
                    int errorCodeInt = Integer.valueOf(errorCode).intValue();
                    // Codes from 110000 to 200000 are reported with a message that joins the code
                    // and the server message; any other code is reported only through the check
                    // above.
                    if (isCodeInRange(errorCodeInt)) {
                        msg = decodeString(293, 342, 8369) + errorCodeInt + decodeString(342, 351, 229) + result_t.getMessage();
                        DebugLogger.e(decodeString(195, 203, 2939), msg);
                        handleStatus(result_t);
                    }
                }
            }
        }
        // The final check covers whichever status either route produced; on the service route that
        // is the fallback status.
        if (result_t != null) {
            DebugLogger.e(decodeString(195, 203, 2939), decodeString(477, 497, 912) + result_t.getCode());
            if (isFailureStatus(result_t)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Both bounds are inclusive: 110000 and 200000 return true, while 109999 and 200001 return
     * false.
     */
    private boolean isCodeInRange(int code) {
        return code >= 110000 && code <= 200000;
    }

    // Resolves the service handling the action, preferring a known package; remembers the package found.
    protected String findServiceClass(Context context, String action) {
        // The first pass looks for one preferred package among the matching services. If it is
        // absent, the first match in the list is used. An empty action or no matches returns null.
        String serviceClassName = null;
        if (!TextUtils.isEmpty(action)) {
            Intent queryIntent = new Intent(action);
            List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentServices(queryIntent, 0);
            if (resolveinfoList != null) {
                Iterator<ResolveInfo> it = resolveinfoList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ResolveInfo resolveInfo = it.next();
                    if (decodeString(0, 15, 8078).equals(resolveInfo.serviceInfo.packageName)) {
                        this.servicePackage = resolveInfo.serviceInfo.packageName;
                        serviceClassName = resolveInfo.serviceInfo.name;
                        break;
                    }
                }
                if (TextUtils.isEmpty(serviceClassName) && resolveinfoList.size() > 0) {
                    this.servicePackage = resolveinfoList.get(0).serviceInfo.packageName;
                    serviceClassName = resolveinfoList.get(0).serviceInfo.name;
                }
            }
        }
        DebugLogger.i(decodeString(43, 51, 6483), decodeString(15, 43, 7480) + this.servicePackage);
        return serviceClassName;
    }

    private boolean isServiceInOtherApp() {
        // True also when servicePackage is null, as long as bindEnabled is set.
        return this.bindEnabled && !this.context.getPackageName().equals(this.servicePackage);
    }

    protected void startServiceSafely(Intent intent) {
        try {
            // The fixed action set next replaces any action chosen by buildIntent. Catching the
            // exception means one failed start only logs, so the loop over extra intents goes on.
            intent.setPackage(this.servicePackage);
            intent.setAction(decodeString(51, 106, 677));
            this.context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(decodeString(132, 140, 7098), decodeString(106, 132, 6161) + e.getMessage());
        }
    }

    private boolean isFailureStatus(T status) {
        // Failure means a code from 201 to 599, from 1001 to 1999, or exactly 0. For example, 404
        // fails, while 200 and 110001 do not.
        int code = Integer.valueOf(status.getCode()).intValue();
        return (code > 200 && code < 600) || (code > 1000 && code < 2000) || code == 0;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }
}
