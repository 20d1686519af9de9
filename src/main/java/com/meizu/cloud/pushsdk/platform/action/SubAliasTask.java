/*
 * Subscribes an alias, removes it, or reads the stored alias for a push id, using the routes in
 * BasePushTask with task type 8. On the service route, buildIntent packs the task fields into an
 * intent, except in mode 2; there buildLocalAliasStatus reports the stored alias as the fallback
 * status instead. On the direct route, executeAliasRequest calls the sender unless the stored
 * alias and the per-instance flag map show the request is unnecessary. The stored alias is keyed
 * by the target package, or this app's package when none is set. Mode, alias and pushId should be
 * set before execute runs.
 */
package com.meizu.cloud.pushsdk.platform.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.network.http.PushResponse;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiRequest;
import com.meizu.cloud.pushsdk.util.AliasStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasTask extends BasePushTask {
    /**
     * Decoded the same way as the base class table, using start, exclusive end and key.
     */
    private static short[] encodedStrings = {5803, 5202, 4751, 4739, 4737, 4802, 4737, 4745, 4741, 4758, 4761, 4802, 4751, 4736, 4739, 4761, 4744, 4778, 4795, 4795, 4756, 4770, 4783, 6639, 6654, 6654, 6609, 6629, 6635, 6647, 1503, 1496, 1502, 1485, 1496, 1481, 1483, 1493, 1523, 1500, 1485, 1487, 1479, 1485, 1483, 1481, 1523, 1474, 1485, 1473, 1481, 1117, 1112, 1118, 1093, 1138, 1092, 1097, 6276, 6275, 6277, 6294, 6275, 6290, 6288, 6286, 6312, 6275, 6286, 6279, 6290, 5198, 5193, 5199, 5212, 5193, 5208, 5210, 5188, 5218, 5214, 5205, 5204, 5201, 5209, 5218, 5193, 5188, 5197, 5208, 7756, 7755, 7757, 7774, 7755, 7770, 7768, 7750, 7776, 7759, 7774, 7757, 7774, 7762, 7756, 999, 997, 997, 997, 996, 1984, 2001, 2001, 2024, 1989, 1921, 1999, 1998, 2005, 1921, 1988, 1996, 2001, 2005, 2008, 9684, 9669, 9669, 9726, 9680, 9676, 9621, 9691, 9690, 9665, 9621, 9680, 9688, 9669, 9665, 9676, 8869, 8864, 8870, 8893, 8860, 8881, 8949, 8891, 8890, 8865, 8949, 8880, 8888, 8869, 8865, 8876, 6243, 6241, 6241, 9492, 9523, 9525, 9510, 9523, 9506, 9504, 9534, 2288, 2299, 2282, 2281, 2289, 2284, 2293, 2238, 2285, 2283, 2300, 2271, 2290, 2295, 2303, 2285, 2253, 2282, 2303, 2282, 2283, 2285, 2238, 472, 479, 458, 479, 478, 472, 395, 456, 452, 463, 462, 406, 6211, 6151, 6146, 6167, 6146, 6238, 9260, 9258, 9277, 9246, 9267, 9270, 9278, 9260, 9228, 9259, 9278, 9259, 9258, 9260, 9343, 3280, 3282, 3282, 692, 703, 690, 692, 700, 759, 694, 699, 702, 694, 676, 759, 676, 674, 692, 692, 690, 676, 676};

    // Decodes a slice of the XOR-encoded string table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private String alias;
    /**
     * Held per task instance, so a new task has no entries, and shouldRequestAlias then treats
     * every request as pending. Keys combine targetPackage, a one-character string and the mode.
     */
    private final Map<String, Boolean> aliasFlags = new HashMap();
    /**
     * Defaults to 0, so a task whose mode is never set subscribes.
     */
    private int mode;
    private String pushId;

    public SubAliasTask(Context context, String appId, String appKey, String pushId, PushApiRequest sender, ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
        this.pushId = pushId;
    }

    public SubAliasTask(Context context, String appId, String appKey, PushApiRequest sender, ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
    }

    /**
     * Passes null for appId, appKey and pushId, so isValid fails until the setters fill them in.
     */
    public SubAliasTask(Context context, PushApiRequest sender, ScheduledExecutorService executor) {
        this(context, null, null, null, sender, executor);
    }

    public SubAliasTask(Context context, PushApiRequest sender, ScheduledExecutorService executor, boolean bindEnabled) {
        this(context, sender, executor);
        this.bindEnabled = bindEnabled;
    }

    @Override
    protected BasicPushStatus createInvalidParamStatus() {
        return buildInvalidParamStatus();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected boolean isValid() {
        // All three values must be non-empty; a missing one sends executeTask to
        // createInvalidParamStatus.
        return (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.pushId)) ? false : true;
    }

    @Override
    protected Intent buildIntent() {
        // Mode 2 returns null, so the base class starts no service intent for it. Otherwise the
        // extras hold appId, appKey, this app's package name (not targetPackage), pushId, task
        // type 8, mode and alias.
        if (this.mode != 2) {
            Intent intent = new Intent();
            intent.putExtra(decodeString(17, 23, 4811), this.appId);
            intent.putExtra(decodeString(23, 30, 6542), this.appKey);
            intent.putExtra(decodeString(30, 51, 1452), this.context.getPackageName());
            intent.putExtra(decodeString(51, 58, 1069), this.pushId);
            intent.putExtra(decodeString(58, 71, 6391), getTaskType());
            intent.putExtra(decodeString(71, 90, 5181), this.mode);
            intent.putExtra(decodeString(90, 105, 7743), this.alias);
            return intent;
        }
        return null;
    }

    @Override
    protected BasicPushStatus performRequest() {
        return executeAliasRequest();
    }

    @Override
    protected BasicPushStatus buildFallbackStatus() {
        return buildLocalAliasStatus();
    }

    @Override
    protected void handleStatus(BasicPushStatus basicPushStatus) {
        sendStatusMessage((SubAliasStatus) basicPushStatus);
    }

    @Override
    protected int getTaskType() {
        return 8;
    }

    /**
     * The code is always one fixed constant. The message names the first empty field, checked in
     * the order appId, appKey, pushId; if none is empty, the message stays unset.
     */
    protected SubAliasStatus buildInvalidParamStatus() {
        String errorString = null;
        SubAliasStatus pushStatus = new SubAliasStatus();
        pushStatus.setCode(decodeString(105, 110, 981));
        if (TextUtils.isEmpty(this.appId)) {
            errorString = decodeString(110, 125, 1953);
        } else if (TextUtils.isEmpty(this.appKey)) {
            errorString = decodeString(125, 141, 9653);
        } else if (TextUtils.isEmpty(this.pushId)) {
            errorString = decodeString(141, 157, 8917);
        }
        if (errorString != null) {
            pushStatus.setMessage(errorString);
        }
        return pushStatus;
    }

    // Mode 0 subscribes the alias, mode 1 unsubscribes it, mode 2 only reports the stored alias.
    protected SubAliasStatus executeAliasRequest() {
        SubAliasStatus pushStatus = new SubAliasStatus();
        pushStatus.setPushId(this.pushId);
        pushStatus.setMessage("");
        PushResponse result = null;
        switch (this.mode) {
            case 0:
                // The alias must be non-null for mode 0, because equals is called on it. If the
                // stored alias already matches and no request is pending, success is reported
                // without a network call.
                if (this.alias.equals(loadAlias()) && !shouldRequestAlias()) {
                    pushStatus.setCode(decodeString(157, 160, 6225));
                    pushStatus.setAlias(this.alias);
                    break;
                } else {
                    setFlag(true);
                    // The alias is stored locally here only when checkEnabled is false and
                    // targetPackage equals one fixed package; in every other case the stored alias
                    // is left unchanged.
                    if (isRequiredAlias()) {
                        saveAlias(this.alias);
                    }
                    result = this.sender.postPushSubscribe(this.appId, this.appKey, this.pushId, this.alias);
                    break;
                }
            case 1:
                // Unsubscribing is skipped when no alias is stored and no request is pending.
                if (TextUtils.isEmpty(loadAlias()) && !shouldRequestAlias()) {
                    pushStatus.setCode(decodeString(157, 160, 6225));
                    pushStatus.setAlias("");
                    break;
                } else {
                    setFlag(true);
                    if (isRequiredAlias()) {
                        saveAlias("");
                    }
                    result = this.sender.postAlias(this.appId, this.appKey, this.pushId);
                    break;
                }
            // Mode 2 never calls the sender. A mode outside 0 to 2 returns a status with only
            // pushId and an empty message.
            case 2:
                pushStatus.setAlias(loadAlias());
                pushStatus.setCode(decodeString(157, 160, 6225));
                break;
        }
        if (result != null) {
            if (result.isSuccessful()) {
                // A successful response replaces the status built above with one parsed from the
                // response body.
                pushStatus = new SubAliasStatus((String) result.getResult());
                DebugLogger.e(decodeString(160, 168, 9543), decodeString(168, 191, 2206) + pushStatus);
                if (decodeString(157, 160, 6225).equals(pushStatus.getCode())) {
                    setFlag(false);
                }
            } else {
                // On failure, the status keeps pushId and takes its code and message from the
                // error.
                PushError error = result.getError();
                if (error.getErrorBody() != null) {
                    DebugLogger.e(decodeString(160, 168, 9543), decodeString(191, 203, 427) + error.getErrorCode() + decodeString(203, 209, 6243) + error.getErrorBody());
                }
                pushStatus.setCode(String.valueOf(error.getErrorCode()));
                pushStatus.setMessage(error.getErrorMessage());
                DebugLogger.e(decodeString(160, 168, 9543), decodeString(209, 224, 9311) + pushStatus);
            }
        }
        return pushStatus;
    }

    protected SubAliasStatus buildLocalAliasStatus() {
        // Only mode 2 has a fallback; for the other modes, null means the base class reports
        // nothing before sending the intent.
        if (this.mode != 2) {
            return null;
        }
        SubAliasStatus pushStatus = new SubAliasStatus();
        pushStatus.setCode(decodeString(224, 227, 3298));
        pushStatus.setPushId(this.pushId);
        pushStatus.setAlias(loadAlias());
        pushStatus.setMessage(decodeString(227, 246, 727));
        return pushStatus;
    }

    protected void sendStatusMessage(SubAliasStatus pushStatus) {
        Context context = this.context;
        // Delivered to targetPackage when it is set, otherwise to this app's own package;
        // saveAlias and loadAlias choose their key the same way.
        PlatformMessageSender.sendSubAliasStatus(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName(), pushStatus);
    }

    private void setFlag(boolean flag) {
        this.aliasFlags.put(this.targetPackage + decodeString(0, 1, 5876) + this.mode, Boolean.valueOf(flag));
    }

    private void saveAlias(String alias) {
        Context context = this.context;
        AliasStorage.putAlias(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName(), alias);
    }

    private String loadAlias() {
        Context context = this.context;
        return AliasStorage.getAlias(context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName());
    }

    private boolean shouldRequestAlias() {
        Boolean localFlag = this.aliasFlags.get(this.targetPackage + decodeString(1, 2, 5133) + this.mode);
        return localFlag == null || localFlag.booleanValue();
    }

    private boolean isRequiredAlias() {
        // Requires checkEnabled to be false as well as the package match, so the default true
        // setting never stores aliases locally.
        return !this.checkEnabled && decodeString(2, 17, 4844).equals(this.targetPackage);
    }
}
