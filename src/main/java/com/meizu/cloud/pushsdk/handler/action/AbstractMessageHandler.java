/*
 * Base class for push-message handlers: an Intent goes through handleIntent, which checks
 * matchesIntent, parses it into a typed message, checks it, picks a display state and may pass the
 * message on to the subclass's handleMessage. Subclasses supply parsing and handling, and can
 * override hooks whose defaults accept everything and skip notification building. Shared helpers
 * read extras from the Intent, clear notifications, forward messages to the next handler or to a
 * running app process, and verify messages against a filter rule. That verification tries a
 * one-time flag, then the cached auth value, then a freshly requested one. Log labels, extra keys
 * and the HTTP request argument are all built at runtime by decode from the static stringData
 * table.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.PushBase;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.message.PushFilterRule;
import com.meizu.cloud.pushsdk.network.HttpClientFactory;
import com.meizu.cloud.pushsdk.network.http.PushResponse;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotifyOption;
import com.meizu.cloud.pushsdk.notification.support.NotificationHelper;
import com.meizu.cloud.pushsdk.util.AliasStorage;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.SignatureUtil;

import org.json.JSONObject;

/**
 * T is whatever parseMessage builds. It flows unchanged into checkMessage, getDisplayState,
 * shouldProcess, buildNotification, handleMessage and every lifecycle hook, so all overrides in
 * one subclass must agree on it.
 */
public abstract class AbstractMessageHandler<T> implements MessageHandler {
    /**
     * Maps power-of-two message-type codes to labels. handleIntent uses them only for its log
     * line. There are 19 keys from 2 to 524288, and 1 is not among them.
     */
    private SparseArray<String> flagNames = new SparseArray<>();
    /**
     * Holds the application context, not the one passed in, so the handler keeps no reference to a
     * shorter-lived component.
     */
    private Context context;
    /**
     * Used only by reportMessageStatus, which calls onMessage on it without a null check. A
     * handler built with null must never reach that branch.
     */
    private HandlerCallback nextHandler;

    protected AbstractMessageHandler(Context context, HandlerCallback nextHandler) {
        // The null check has to come before getApplicationContext, which would otherwise fail on
        // null with a less descriptive exception.
        if (context == null) {
            throw new IllegalArgumentException(decode(574, 599, 3331));
        }
        this.context = context.getApplicationContext();
        this.nextHandler = nextHandler;
        // Each label is the [start, end) slice of stringData XORed with its own key. The label
        // slices run back to back from 0 to 574, and 574–599 holds the constructor's exception
        // message.
        this.flagNames.put(2, decode(0, 28, 226));
        this.flagNames.put(4, decode(28, 56, 1150));
        this.flagNames.put(16, decode(56, 77, 1481));
        this.flagNames.put(32, decode(77, 100, 4758));
        this.flagNames.put(8, decode(100, 120, 7074));
        this.flagNames.put(64, decode(120, 151, 987));
        this.flagNames.put(128, decode(151, 183, 4967));
        this.flagNames.put(256, decode(183, 214, 1780));
        this.flagNames.put(512, decode(214, 247, 6924));
        this.flagNames.put(2048, decode(247, 279, 3199));
        this.flagNames.put(1024, decode(279, 314, 4889));
        this.flagNames.put(4096, decode(314, 347, 5529));
        this.flagNames.put(8192, decode(347, 381, 761));
        this.flagNames.put(16384, decode(381, 416, 208));
        this.flagNames.put(32768, decode(416, 447, 1696));
        this.flagNames.put(65536, decode(447, 475, 2833));
        this.flagNames.put(131072, decode(475, 508, 3360));
        this.flagNames.put(262144, decode(508, 542, 7695));
        this.flagNames.put(524288, decode(542, 574, 3336));
    }

    /**
     * Returns null for any code not registered above, such as 1. The caller concatenates that into
     * its log as the text "null".
     */
    private String getFlagName(int type) {
        return this.flagNames.get(type);
    }

    /**
     * Whatever this returns, null included, reaches checkMessage unchanged. Only a false result
     * from checkMessage stops processing.
     */
    protected abstract T parseMessage(Intent intent);

    protected abstract void handleMessage(T message, NotificationCallback callback);

    /**
     * With this default, handleMessage always receives a null callback unless a subclass overrides
     * it. handleIntent calls this only immediately before handleMessage.
     */
    protected NotificationCallback buildNotification(T message) {
        return null;
    }

    protected HandlerCallback getNextHandler() {
        return this.nextHandler;
    }

    protected void onMessageHandled(T message) {
    }

    /**
     * The default 0 makes handleIntent treat every message as consumed and handled, as long as
     * shouldProcess also returns true.
     */
    protected int getDisplayState(T message) {
        return 0;
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * Only types 0 and 1 read a stored per-package switch. Any other value, e.g. 7, skips the
     * lookup and returns true, so unknown types count as switched on.
     */
    protected boolean updateSwitchState(int switchType, String packageName) {
        boolean switchOn = true;
        if(switchType == 0) {
            switchOn = AliasStorage.isNotificationSwitchOn(this.getContext(), packageName);
        } else if(switchType == 1) {
            switchOn = AliasStorage.isThroughMessageSwitchOn(this.getContext(), packageName);
        }

        DebugLogger.e(decode(935, 957, 8282), packageName + (switchType == 0?decode(892, 916, 5961):decode(916, 935, 3073)) + switchOn);
        return switchOn;
    }

    /**
     * Tolerates a null Intent. When the extra is missing or empty, it falls back to
     * PushBase.getDeviceId for the application context and logs the value used.
     */
    protected String getAppId(Intent intent) {
        String appId = intent != null?intent.getStringExtra(decode(1720, 1739, 7515)):null;
        if(TextUtils.isEmpty(appId)) {
            appId = PushBase.getDeviceId(this.getContext());
            DebugLogger.e(decode(1758, 1780, 7102), decode(1739, 1758, 1011) + appId);
        }

        return appId;
    }

    /**
     * Unlike getAppId, this dereferences the Intent directly. The Intent must be non-null, and a
     * missing extra yields null.
     */
    protected String getTaskId(Intent intent) {
        return intent.getStringExtra(decode(1780, 1802, 8165));
    }

    protected String getPushId(Intent intent) {
        return intent.getStringExtra(decode(1802, 1823, 2805));
    }

    /**
     * An empty or missing extra falls back to this app's own package name, so the result names a
     * package whenever getPackageName does.
     */
    protected String getTargetPackage(Intent intent) {
        String targetPackage = intent.getStringExtra(decode(1823, 1866, 6541));
        return TextUtils.isEmpty(targetPackage)?this.getContext().getPackageName():targetPackage;
    }

    protected boolean shouldProcess(T message) {
        return true;
    }

    /**
     * The fallback is the current time in whole seconds, as a decimal string. For example, 1234567
     * ms becomes "1234", since the long division drops the remainder.
     */
    protected String getTimestamp(Intent intent) {
        String timestamp = intent.getStringExtra(decode(1866, 1895, 8651));
        DebugLogger.e(decode(1935, 1957, 2718), decode(1895, 1935, 1527) + timestamp);
        return TextUtils.isEmpty(timestamp)?String.valueOf(System.currentTimeMillis() / 1000L):timestamp;
    }

    /**
     * A missing extra reads as false.
     */
    protected boolean getBooleanFlag(Intent intent) {
        boolean flag = intent.getBooleanExtra(decode(1957, 1975, 3569), false);
        DebugLogger.e(decode(2015, 2037, 3164), decode(1975, 2015, 7975) + flag);
        return flag;
    }

    /**
     * A missing extra reads as 0, so callers cannot tell a missing value from a real 0.
     */
    protected long getTimeExtra(Intent intent) {
        long time = intent.getLongExtra(decode(2037, 2066, 9965), 0L);
        DebugLogger.e(decode(2116, 2138, 8614), decode(2066, 2116, 758) + time);
        return time;
    }

    /**
     * Does nothing when NotifyOption.parse yields null. Both branches act on the message's
     * upload-data package name, not on this app's package.
     */
    protected void clearNotification(MessageV3 message) {
        NotifyOption notifyOption = NotifyOption.parse(message);
        if(notifyOption != null) {
            String log = decode(843, 860, 4585) + notifyOption.getNotifyKey() + decode(860, 870, 2667) + notifyOption.getNotifyId();
            DebugLogger.e(decode(870, 892, 9836), log);
            // A non-empty notify key takes priority: that keyed state is reset and the numeric id
            // is ignored. Only when the key is empty is the notification cancelled by id.
            if(!TextUtils.isEmpty(notifyOption.getNotifyKey())) {
                NotificationHelper.resetNotificationState(this.getContext(), message.getUploadDataPackageName(), notifyOption.getNotifyKey());
            } else {
                NotificationHelper.cancelById(this.getContext(), message.getUploadDataPackageName(), notifyOption.getNotifyId());
            }
        }
    }

    /**
     * Declared final so subclasses cannot reorder the checks, which go from cheapest to costliest:
     * the one-time flag, the cached auth value, then a network fetch. The fetch happens only when
     * both local checks fail.
     */
    protected final boolean processAuthMessage(MessageV3 message, String action) {
        String filterRule = PushFilterRule.parseNotificationValue(message);
        String tag = decode(957, 979, 2936);
        // A message with no filter rule returns false at once. Neither the stored auth data nor
        // the network is touched.
        if(TextUtils.isEmpty(filterRule)) {
            DebugLogger.i(tag, decode(979, 1019, 5042));
            return false;
        } else {
            String cachedAuth = AliasStorage.getAuthInfo(this.getContext(), message.getPackageName());
            DebugLogger.i(tag, decode(1019, 1040, 8362) + cachedAuth);
            // Every check that succeeds returns true, which ends processing, so later steps run
            // only after earlier ones fail.
            if(this.verifyCachedAuth(cachedAuth, message, action)) {
                DebugLogger.i(tag, decode(1040, 1073, 7456));
                return true;
            } else if(this.checkSignature(cachedAuth, message, filterRule)) {
                DebugLogger.i(tag, decode(1073, 1094, 3337));
                return true;
            } else {
                // This may cause up to two requestToken calls. The fetched value is checked
                // against the same filter rule as the cached one.
                String fetchedAuth = this.fetchTokenWithRetry();
                DebugLogger.i(tag, decode(1094, 1122, 1826) + fetchedAuth);
                if(this.checkSignature(fetchedAuth, message, filterRule)) {
                    // Stores the fetched value only after it passes the signature check, so a
                    // failing value never replaces the cached one. The next message then tries the
                    // cached value again.
                    AliasStorage.setAuthInfo(this.getContext(), message.getPackageName(), fetchedAuth);
                    DebugLogger.i(tag, decode(1073, 1094, 3337));
                    return true;
                } else {
                    // Reached when the one-time flag, the cached value and the fetched value have
                    // all failed.
                    DebugLogger.e(tag, decode(1122, 1141, 3485));
                    return false;
                }
            }
        }
    }

    // Only a one-time auth flag for the given action lets the message pass here; a cached auth
    // value is left to the signature check.
    private boolean verifyCachedAuth(String authInfo, MessageV3 message, String action) {
        String log;
        // A non-empty cached value makes this return false straight away, so the one-time flag is
        // consulted only when nothing is cached.
        if(!TextUtils.isEmpty(authInfo)) {
            log = decode(621, 659, 1612);
        } else if(!decode(659, 666, 8841).equals(action)) {
            log = decode(666, 708, 4177);
        } else {
            // The flag is cleared before true is returned, so it lets at most one message per
            // package through until something sets it again.
            if(AliasStorage.getAuthFlag(this.getContext(), message.getPackageName())) {
                AliasStorage.setAuthFlag(this.getContext(), message.getPackageName(), false);
                return true;
            }
            log = decode(708, 743, 3573);
        }

        // All three failing paths share this one log call, with the message chosen above.
        DebugLogger.e(decode(599, 621, 7018), log);
        return false;
    }

    private boolean checkSignature(String authInfo, MessageV3 message, String filterRule) {
        String tag = decode(743, 765, 7094);
        // An empty or null value is rejected before signing, so SignatureUtil.sign never sees one.
        if(TextUtils.isEmpty(authInfo)) {
            DebugLogger.e(tag, decode(765, 804, 6049));
            return false;
        } else {
            // The value is signed together with the message's filter rule.
            // PushFilterRule.matchesRule then decides whether that signature fits the message, and
            // its result is returned as is.
            String signature = SignatureUtil.sign(authInfo, filterRule);
            DebugLogger.e(tag, decode(804, 818, 4840) + signature);
            boolean matched = PushFilterRule.matchesRule(signature, message);
            DebugLogger.i(tag, decode(818, 843, 8923) + matched);
            return matched;
        }
    }

    // Requests the auth info up to two times until a non-empty value comes back.
    private String fetchTokenWithRetry() {
        String token = "";

        // Two attempts at most. If both return an empty or null value, the second result is
        // returned, and checkSignature rejects it.
        for(int attempt = 0; attempt < 2; ++attempt) {
            token = this.requestToken();
            if(!TextUtils.isEmpty(token)) {
                break;
            }
        }

        return token;
    }

    /**
     * The default accepts every message whatever the sign. If an override returns false,
     * handleIntent returns false before any hook runs.
     */
    protected boolean checkMessage(T message, String sign) {
        return true;
    }

    protected boolean isSelfPackage(String content) {
        try {
            // A non-JSON string, or a missing field (getString throws JSONException), ends up in
            // the catch block and gives false rather than an exception.
            JSONObject json = new JSONObject(content);
            return this.getContext().getPackageName().equals(json.getString(decode(1141, 1146, 5602)));
        } catch (Exception e) {
            DebugLogger.e(decode(1146, 1168, 5671), decode(1168, 1192, 6422));
            return false;
        }
    }

    protected String requestToken() {
        // Makes one request per call. If the result is not a String, the cast throws
        // ClassCastException, which is not caught here or in fetchTokenWithRetry.
        PushResponse response = HttpClientFactory.get(decode(1192, 1249, 350)).build().execute();
        // The raw response text is wrapped in a RuleItem, and only its text part is returned as
        // the token.
        PushFilterRule.RuleItem ruleItem = new PushFilterRule.RuleItem((String) response.getResult());
        return ruleItem.getText();
    }

    /**
     * Reads a string from an object nested inside the content JSON. Returns "" when the nested
     * object or field is missing or empty, or when any exception occurs. For example, content with
     * no nested object throws JSONException, which is caught, and "" comes back.
     */
    public String parseMessageContent(String content) {
        String contentKey = decode(1249, 1252, 6248);
        String result = "";

        try {
            JSONObject messageJson = (new JSONObject(content)).getJSONObject(decode(1252, 1260, 3344));
            // The has check plus the emptiness check mean an empty field leaves result at "", the
            // same as a missing one.
            if(messageJson.has(contentKey) && !TextUtils.isEmpty(messageJson.getString(contentKey))) {
                result = messageJson.getString(contentKey);
            }
        } catch (Exception e) {
            DebugLogger.e(decode(1260, 1282, 8209), decode(1282, 1307, 8746));
        }

        return result;
    }

    protected void reportMessageStatus(MessageV3 message) {
        // Messages that carry a non-empty ad package skip both branches, so nothing is forwarded
        // for them.
        if(message == null || message.getAdvertisementOption() == null || TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            // When the small-icon check returns false, the message goes straight to the next
            // handler in this process. Otherwise it is broadcast, but only if the target package's
            // process is running.
            if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                this.getNextHandler().onMessage(this.getContext(), MzPushMessage.fromMessageV3(message));
            } else if(message != null && MzSystemUtils.isRunningProcess(this.getContext(), message.getUploadDataPackageName())) {
                DebugLogger.i(decode(1344, 1366, 6660), decode(1307, 1344, 4476) + message.getUploadDataPackageName());
                Intent intent = new Intent();
                // The message object itself rides along as an extra, together with a fixed string
                // value, so the receiver can read both.
                intent.putExtra(decode(1366, 1377, 8626), message);
                intent.putExtra(decode(1377, 1383, 4233), decode(1383, 1403, 4531));
                Context context = this.getContext();
                String uploadPackageName = message.getUploadDataPackageName();
                // The intent goes to the upload-data package, the same package whose process was
                // just checked.
                MzSystemUtils.sendMessageFromBroadcast(context, intent, decode(1403, 1438, 2554), uploadPackageName);
            }

        }
    }

    /**
     * Called once per message after checkMessage passes, before the display state is read.
     */
    protected void onMessageReceived(T message) {
    }

    /**
     * Called only for display state 3, where the message counts as consumed but handleMessage is
     * not run.
     */
    protected void onMessageShown(T message) {
    }

    /**
     * Called only for display state 4, which like state 3 is consumed without handleMessage.
     */
    protected void onMessageSkipped(T message) {
    }

    /**
     * Its result is passed to checkMessage as the sign.
     */
    protected String getExtraSign(Intent intent) {
        return intent.getStringExtra(decode(2138, 2144, 1599));
    }

    /**
     * Returns true only when the message counts as consumed, not when it was actually handled. An
     * Intent that fails matchesIntent or checkMessage returns false.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        if(!this.matchesIntent(intent)) {
            return false;
        } else {
            String tag = decode(1459, 1481, 6794);
            String stateLog;
            // getMessageType feeds the label lookup only. An unregistered type logs "null" and
            // does not change processing.
            DebugLogger.e(tag, decode(1438, 1459, 4714) + this.getFlagName(this.getMessageType()));
            // Parsing happens only after matchesIntent accepts the Intent.
            T message = this.parseMessage(intent);
            if(!this.checkMessage(message, this.getExtraSign(intent))) {
                DebugLogger.e(tag, decode(1481, 1501, 6233));
                return false;
            } else {
                DebugLogger.e(tag, decode(1501, 1525, 1238) + message);
                this.onMessageReceived(message);
                // Only types 0 and 2 go on to be handled; types 0, 2, 3 and 4 count as consumed.
                boolean shouldHandle = true;
                boolean consumed = false;
                // For example, state 1 leaves consumed false, so handleIntent returns false. Any
                // state outside 0–4, e.g. 5, likewise returns false and calls neither hook.
                switch(this.getDisplayState(message)) {
                    case 0:
                        stateLog = decode(1638, 1686, 887);
                        DebugLogger.e(tag, stateLog);
                        consumed = true;
                        break;
                    case 1:
                        stateLog = decode(1599, 1638, 8673);
                        DebugLogger.e(tag, stateLog);
                        shouldHandle = false;
                        break;
                    case 2:
                        stateLog = decode(1565, 1599, 7369);
                        DebugLogger.e(tag, stateLog);
                        consumed = true;
                        break;
                    case 3:
                        stateLog = decode(1544, 1565, 1844);
                        DebugLogger.e(tag, stateLog);
                        this.onMessageShown(message);
                        consumed = true;
                        shouldHandle = false;
                        break;
                    case 4:
                        stateLog = decode(1525, 1544, 9552);
                        DebugLogger.e(tag, stateLog);
                        this.onMessageSkipped(message);
                        consumed = true;
                        shouldHandle = false;
                        break;
                    default:
                        shouldHandle = false;
                }

                // shouldProcess is called for every state, even those that will not be handled, so
                // any side effects it has always run.
                boolean process = this.shouldProcess(message);
                DebugLogger.e(tag, decode(1686, 1703, 5257) + process);
                // All three flags must hold. For example, state 3 gives consumed true but
                // shouldHandle false, so true is returned without calling handleMessage.
                if(consumed && shouldHandle && process) {
                    // The notification is built only on this path, just before handleMessage, and
                    // is then followed by onMessageHandled.
                    this.handleMessage(message, this.buildNotification(message));
                    this.onMessageHandled(message);
                    DebugLogger.e(tag, decode(1703, 1720, 6082));
                }

                // Does not depend on process. A state-0 message that shouldProcess rejects is
                // still reported as consumed (true) even though nothing handled it.
                return consumed;
            }
        }
    }

    // XOR-decodes the characters of stringData between start and end with the given key.
    private static String decode(int start, int end, int key) {
        // The result has end - start characters. A start above end, or a window past the array's
        // end, throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // Each short is XORed with the key and narrowed to a char, which keeps the low 16
            // bits.
            chars[i] = (char) (stringData[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Shared by all instances. Every decode call reads a fixed [start, end) window, so inserting
     * or removing entries would shift every window after that point. Some windows, such as
     * 1073–1094, are read by more than one call.
     */
    private static short[] stringData = {175, 167, 177, 177, 163, 165, 167, 189, 182, 187, 178, 167, 189, 178, 183, 177, 170,
            189, 177, 167, 176, 180, 171, 161, 167, 189, 180, 208, 1075, 1083, 1069, 1069, 1087, 1081, 1083, 1057, 1066,
            1063, 1070, 1083, 1057, 1070, 1067, 1069, 1078, 1057, 1069, 1083, 1068, 1064, 1079, 1085, 1083, 1057, 1064,
            1101, 1412, 1420, 1434, 1434, 1416, 1422, 1420, 1430, 1437, 1424, 1433, 1420, 1430, 1435, 1420, 1422, 1408,
            1434, 1437, 1420, 1435, 4827, 4819, 4805, 4805, 4823, 4817, 4819, 4809, 4802, 4815, 4806, 4819, 4809, 4803,
            4824, 4804, 4819, 4817, 4831, 4805, 4802, 4819, 4804, 7151, 7143, 7153, 7153, 7139, 7141, 7143, 7165, 7158,
            7163, 7154, 7143, 7165, 7158, 7146, 7152, 7149, 7159, 7141, 7146, 918, 926, 904, 904, 922, 924, 926, 900,
            911, 898, 907, 926, 900, 917, 916, 911, 914, 925, 914, 920, 922, 911, 914, 916, 917, 900, 920, 919, 914,
            920, 912, 4906, 4898, 4916, 4916, 4902, 4896, 4898, 4920, 4915, 4926, 4919, 4898, 4920, 4905, 4904, 4915,
            4910, 4897, 4910, 4900, 4902, 4915, 4910, 4904, 4905, 4920, 4899, 4898, 4907, 4898, 4915, 4898, 1721, 1713,
            1703, 1703, 1717, 1715, 1713, 1707, 1696, 1709, 1700, 1713, 1707, 1700, 1697, 1703, 1724, 1707, 1703, 1699,
            1725, 1696, 1719, 1724, 1707, 1703, 1696, 1717, 1696, 1697, 1703, 6977, 6985, 7007, 7007, 6989, 6987, 6985,
            6995, 7000, 6997, 7004, 6985, 6995, 7004, 7001, 7007, 6980, 6995, 7006, 6985, 6987, 6981, 7007, 7000, 6985,
            7006, 6995, 7007, 7000, 6989, 7000, 7001, 7007, 3122, 3130, 3116, 3116, 3134, 3128, 3130, 3104, 3115, 3110,
            3119, 3130, 3104, 3119, 3114, 3116, 3127, 3104, 3116, 3114, 3133, 3115, 3134, 3128, 3116, 3104, 3116, 3115,
            3134, 3115, 3114, 3116, 4948, 4956, 4938, 4938, 4952, 4958, 4956, 4934, 4941, 4928, 4937, 4956, 4934, 4937,
            4940, 4938, 4945, 4934, 4940, 4951, 4939, 4956, 4958, 4944, 4938, 4941, 4956, 4939, 4934, 4938, 4941, 4952,
            4941, 4940, 4938, 5588, 5596, 5578, 5578, 5592, 5598, 5596, 5574, 5581, 5568, 5577, 5596, 5574, 5577, 5580,
            5578, 5585, 5574, 5578, 5580, 5595, 5592, 5589, 5584, 5592, 5578, 5574, 5578, 5581, 5592, 5581, 5580, 5578,
            692, 700, 682, 682, 696, 702, 700, 678, 685, 672, 681, 700, 678, 682, 698, 689, 700, 701, 684, 693, 700,
            678, 695, 694, 685, 688, 703, 688, 698, 696, 685, 688, 694, 695, 157, 149, 131, 131, 145, 151, 149, 143,
            132, 137, 128, 149, 143, 130, 149, 147, 149, 153, 134, 149, 143, 158, 159, 132, 153, 150, 137, 143, 157,
            149, 131, 131, 145, 151, 149, 1773, 1765, 1779, 1779, 1761, 1767, 1765, 1791, 1780, 1785, 1776, 1765, 1791,
            1774, 1775, 1780, 1769, 1766, 1769, 1763, 1761, 1780, 1769, 1775, 1774, 1791, 1779, 1780, 1761, 1780, 1765,
            2908, 2900, 2882, 2882, 2896, 2902, 2900, 2894, 2885, 2888, 2881, 2900, 2894, 2884, 2881, 2909, 2910, 2896,
            2901, 2894, 2903, 2904, 2909, 2900, 2894, 2909, 2910, 2902, 3437, 3429, 3443, 3443, 3425, 3431, 3429, 3455,
            3444, 3449, 3440, 3429, 3455, 3438, 3439, 3444, 3433, 3430, 3433, 3427, 3425, 3444, 3433, 3439, 3438, 3455,
            3425, 3442, 3442, 3433, 3446, 3429, 3428, 7746, 7754, 7772, 7772, 7758, 7752, 7754, 7760, 7771, 7766, 7775,
            7754, 7760, 7745, 7744, 7771, 7750, 7753, 7750, 7756, 7758, 7771, 7750, 7744, 7745, 7760, 7768, 7750, 7771,
            7751, 7755, 7773, 7758, 7768, 3397, 3405, 3419, 3419, 3401, 3407, 3405, 3415, 3420, 3409, 3416, 3405, 3415,
            3402, 3418, 3393, 3407, 3392, 3420, 3415, 3398, 3399, 3420, 3393, 3406, 3393, 3403, 3401, 3420, 3393, 3399,
            3398, 3392, 3436, 3437, 3447, 3430, 3451, 3447, 3363, 3438, 3446, 3440, 3447, 3363, 3437, 3436, 3447, 3363,
            3425, 3430, 3363, 3437, 3446, 3439, 3439, 3373, 6955, 6920, 6937, 6942, 6936, 6923, 6921, 6942, 6951, 6927,
            6937, 6937, 6923, 6925, 6927, 6946, 6923, 6916, 6926, 6918, 6927, 6936, 1599, 1596, 1577, 1583, 1573, 1581,
            1568, 1644, 1581, 1596, 1596, 1598, 1571, 1594, 1581, 1568, 1632, 1644, 1596, 1593, 1582, 1568, 1573, 1583,
            1644, 1575, 1577, 1589, 1644, 1570, 1571, 1592, 1644, 1577, 1569, 1596, 1592, 1589, 8953, 8955, 8928, 8959,
            8936, 8957, 8940, 4130, 4129, 4148, 4146, 4152, 4144, 4157, 4209, 4144, 4129, 4129, 4131, 4158, 4135, 4144,
            4157, 4221, 4209, 4156, 4148, 4130, 4130, 4144, 4150, 4148, 4209, 4159, 4158, 4133, 4209, 4146, 4157, 4152,
            4146, 4154, 4209, 4156, 4148, 4133, 4153, 4158, 4149, 3462, 3461, 3472, 3478, 3484, 3476, 3481, 3541, 3476,
            3461, 3461, 3463, 3482, 3459, 3476, 3481, 3545, 3541, 3483, 3482, 3457, 3541, 3475, 3484, 3463, 3462, 3457,
            3541, 3463, 3472, 3460, 3456, 3472, 3462, 3457, 7159, 7124, 7109, 7106, 7108, 7127, 7125, 7106, 7163, 7123,
            7109, 7109, 7127, 7121, 7123, 7166, 7127, 7128, 7122, 7130, 7123, 7108, 6098, 6084, 6082, 6100, 6099, 6088,
            6101, 6104, 6017, 6082, 6089, 6084, 6082, 6090, 6017, 6087, 6080, 6088, 6093, 6029, 6017, 6097, 6100, 6083,
            6093, 6088, 6082, 6017, 6090, 6084, 6104, 6017, 6088, 6098, 6017, 6095, 6100, 6093, 6093, 4748, 4749, 4747,
            4762, 4753, 4760, 4764, 4808, 4763, 4737, 4751, 4742, 4818, 4808, 8888, 8883, 8894, 8888, 8880, 8955, 8875,
            8878, 8889, 8887, 8882, 8888, 8955, 8880, 8894, 8866, 8955, 8873, 8894, 8872, 8878, 8887, 8879, 8929, 8955,
            4493, 4492, 4485, 4492, 4509, 4492, 4553, 4487, 4486, 4509, 4480, 4495, 4496, 4514, 4492, 4496, 4553, 2635,
            2565, 2564, 2591, 2562, 2573, 2578, 2594, 2575, 2635, 9773, 9742, 9759, 9752, 9758, 9741, 9743, 9752, 9761,
            9737, 9759, 9759, 9741, 9739, 9737, 9764, 9741, 9730, 9736, 9728, 9737, 9758, 5993, 5930, 5928, 5927, 5895,
            5926, 5949, 5920, 5935, 5920, 5930, 5928, 5949, 5920, 5926, 5927, 5892, 5932, 5946, 5946, 5928, 5934, 5932,
            5993, 3105, 3170, 3168, 3183, 3157, 3177, 3187, 3182, 3188, 3174, 3177, 3148, 3172, 3186, 3186, 3168, 3174,
            3172, 3105, 8219, 8248, 8233, 8238, 8232, 8251, 8249, 8238, 8215, 8255, 8233, 8233, 8251, 8253, 8255, 8210,
            8251, 8244, 8254, 8246, 8255, 8232, 2873, 2842, 2827, 2828, 2826, 2841, 2843, 2828, 2869, 2845, 2827, 2827,
            2841, 2847, 2845, 2864, 2841, 2838, 2844, 2836, 2845, 2826, 5087, 5079, 5057, 5057, 5075, 5077, 5079, 5010,
            5078, 5085, 5079, 5057, 5010, 5084, 5085, 5062, 5010, 5073, 5085, 5084, 5062, 5075, 5083, 5084, 5010, 5057,
            5083, 5077, 5084, 5075, 5062, 5063, 5056, 5079, 5010, 5076, 5083, 5079, 5086, 5078, 8390, 8389, 8393, 8395,
            8390, 8330, 8410, 8415, 8392, 8390, 8387, 8393, 8330, 8385, 8399, 8403, 8330, 8387, 8409, 8336, 8330, 7501,
            7493, 7507, 7507, 7489, 7495, 7493, 7424, 7507, 7504, 7493, 7491, 7497, 7489, 7500, 7424, 7489, 7504, 7504,
            7506, 7503, 7510, 7489, 7500, 7424, 7502, 7503, 7424, 7491, 7496, 7493, 7491, 7499, 3450, 3436, 3434, 3452,
            3451, 3424, 3453, 3440, 3369, 3434, 3425, 3436, 3434, 3426, 3369, 3449, 3432, 3450, 3450, 3436, 3437, 1868,
            1863, 1878, 1877, 1869, 1872, 1865, 1794, 1872, 1863, 1875, 1879, 1863, 1873, 1878, 1794, 1874, 1879, 1856,
            1870, 1867, 1857, 1794, 1865, 1863, 1883, 1816, 1794, 3566, 3576, 3582, 3560, 3567, 3572, 3561, 3556, 3517,
            3582, 3573, 3576, 3582, 3574, 3517, 3579, 3580, 3572, 3569, 5507, 5522, 5522, 5547, 5510, 5734, 5701, 5716,
            5715, 5717, 5702, 5700, 5715, 5738, 5698, 5716, 5716, 5702, 5696, 5698, 5743, 5702, 5705, 5699, 5707, 5698,
            5717, 6502, 6519, 6500, 6501, 6515, 6454, 6520, 6521, 6498, 6527, 6512, 6527, 6517, 6519, 6498, 6527, 6521,
            6520, 6454, 6515, 6500, 6500, 6521, 6500, 310, 298, 298, 302, 301, 356, 369, 369, 319, 302, 311, 371, 302,
            299, 301, 310, 368, 307, 315, 311, 292, 299, 368, 317, 305, 307, 369, 313, 319, 300, 317, 311, 319, 369,
            319, 302, 311, 369, 301, 315, 300, 296, 315, 300, 369, 313, 315, 298, 270, 299, 316, 306, 311, 317, 277,
            315, 295, 6168, 6147, 6159, 3452, 3441, 3429, 3454, 3443, 3448, 3445, 3426, 8272, 8307, 8290, 8293, 8291,
            8304, 8306, 8293, 8284, 8308, 8290, 8290, 8304, 8310, 8308, 8281, 8304, 8319, 8309, 8317, 8308, 8291, 8794,
            8779, 8792, 8793, 8783, 8714, 8782, 8783, 8793, 8769, 8714, 8798, 8773, 8794, 8714, 8768, 8793, 8773, 8772,
            8714, 8783, 8792, 8792, 8773, 8792, 4367, 4377, 4370, 4376, 4444, 4370, 4371, 4360, 4373, 4378, 4373, 4383,
            4381, 4360, 4373, 4371, 4370, 4444, 4381, 4366, 4366, 4373, 4362, 4377, 4376, 4444, 4369, 4377, 4367, 4367,
            4381, 4379, 4377, 4444, 4360, 4371, 4444, 6725, 6758, 6775, 6768, 6774, 6757, 6759, 6768, 6729, 6753, 6775,
            6775, 6757, 6755, 6753, 6732, 6757, 6762, 6752, 6760, 6753, 6774, 8642, 8647, 8641, 8666, 8703, 8663, 8641,
            8641, 8659, 8661, 8663, 4324, 4332, 4349, 4321, 4326, 4333, 4573, 4572, 4551, 4570, 4565, 4570, 4560, 4562,
            4551, 4570, 4572, 4573, 4588, 4562, 4545, 4545, 4570, 4549, 4566, 4567, 2457, 2453, 2455, 2516, 2455, 2463,
            2451, 2432, 2447, 2516, 2460, 2454, 2435, 2455, 2463, 2516, 2442, 2447, 2441, 2450, 2516, 2451, 2452, 2446,
            2463, 2452, 2446, 2516, 2487, 2495, 2473, 2473, 2491, 2493, 2495, 4617, 4639, 4632, 4632, 4623, 4612, 4638,
            4682, 4615, 4623, 4633, 4633, 4619, 4621, 4623, 4682, 4670, 4627, 4634, 4623, 4682, 6859, 6888, 6905, 6910,
            6904, 6891, 6889, 6910, 6855, 6895, 6905, 6905, 6891, 6893, 6895, 6850, 6891, 6884, 6894, 6886, 6895, 6904,
            6192, 6199, 6191, 6200, 6197, 6192, 6205, 6265, 6185, 6188, 6186, 6193, 6265, 6196, 6204, 6186, 6186, 6200,
            6206, 6204, 1205, 1187, 1188, 1188, 1203, 1208, 1186, 1270, 1182, 1207, 1208, 1202, 1210, 1203, 1188, 1270,
            1211, 1203, 1189, 1189, 1207, 1201, 1203, 1270, 9522, 9506, 9529, 9527, 9528, 9508, 9584, 9534, 9535, 9508,
            9529, 9526, 9529, 9523, 9521, 9508, 9529, 9535, 9534, 1863, 1879, 1884, 1873, 1872, 1857, 1880, 1873, 1812,
            1882, 1883, 1856, 1885, 1874, 1885, 1879, 1877, 1856, 1885, 1883, 1882, 7335, 7334, 7357, 7328, 7343, 7328,
            7338, 7336, 7357, 7328, 7334, 7335, 7401, 7334, 7335, 7401, 7357, 7328, 7332, 7340, 7401, 7397, 7354, 7329,
            7334, 7358, 7401, 7332, 7340, 7354, 7354, 7336, 7342, 7340, 8580, 8601, 8593, 8584, 8595, 8580, 8641, 8591,
            8590, 8597, 8584, 8583, 8584, 8578, 8576, 8597, 8584, 8590, 8591, 8653, 8641, 8581, 8590, 8591, 8646, 8597,
            8641, 8594, 8585, 8590, 8598, 8641, 8588, 8580, 8594, 8594, 8576, 8582, 8580, 772, 788, 799, 786, 787, 770,
            795, 786, 855, 772, 786, 793, 787, 855, 794, 786, 772, 772, 790, 784, 786, 855, 792, 785, 785, 859, 855,
            772, 786, 793, 787, 855, 794, 786, 772, 772, 790, 784, 786, 855, 787, 798, 773, 786, 788, 771, 795, 782,
            5354, 5352, 5351, 5289, 5370, 5356, 5351, 5357, 5289, 5348, 5356, 5370, 5370, 5352, 5358, 5356, 5289, 6065,
            6055, 6060, 6054, 6114, 6063, 6055, 6065, 6065, 6051, 6053, 6055, 6114, 6055, 6060, 6054, 6114, 7464, 7471,
            7482, 7471, 7474, 7464, 7471, 7474, 7480, 7464, 7428, 7474, 7478, 7486, 7474, 7428, 7472, 7486, 7458, 917,
            924, 897, 912, 918, 979, 916, 918, 903, 979, 919, 918, 901, 922, 912, 918, 954, 919, 979, 7167, 7132, 7117,
            7114, 7116, 7135, 7133, 7114, 7155, 7131, 7117, 7117, 7135, 7129, 7131, 7158, 7135, 7120, 7130, 7122, 7131,
            7116, 8064, 8093, 8081, 8087, 8068, 8122, 8068, 8085, 8085, 8122, 8085, 8080, 8086, 8077, 8122, 8081, 8068,
            8086, 8078, 8122, 8108, 8065, 2704, 2701, 2689, 2695, 2708, 2730, 2708, 2693, 2693, 2730, 2693, 2688, 2694,
            2717, 2730, 2694, 2704, 2692, 2730, 2748, 2705, 6632, 6645, 6649, 6655, 6636, 6610, 6636, 6653, 6653, 6610,
            6653, 6648, 6654, 6629, 6610, 6654, 6632, 6655, 6651, 6628, 6638, 6632, 6610, 6633, 6632, 6635, 6636, 6648,
            6625, 6649, 6610, 6653, 6636, 6638, 6630, 6636, 6634, 6632, 6610, 6627, 6636, 6624, 6632, 8622, 8627, 8639,
            8633, 8618, 8596, 8618, 8635, 8635, 8596, 8635, 8638, 8632, 8611, 8596, 8639, 8610, 8614, 8622, 8632, 8639,
            8610, 8614, 8622, 8632, 8639, 8618, 8614, 8635, 1413, 1426, 1428, 1426, 1438, 1409, 1426, 1495, 1415, 1410,
            1412, 1439, 1495, 1411, 1438, 1434, 1426, 1412, 1411, 1430, 1434, 1415, 1495, 1425, 1413, 1432, 1434, 1495,
            1415, 1410, 1412, 1439, 1412, 1426, 1413, 1409, 1438, 1428, 1426, 1495, 2783, 2812, 2797, 2794, 2796, 2815,
            2813, 2794, 2771, 2811, 2797, 2797, 2815, 2809, 2811, 2774, 2815, 2800, 2810, 2802, 2811, 2796, 3484, 3467,
            3502, 3457, 3460, 3458, 3481, 3502, 3462, 3481, 3480, 3461, 3476, 3502, 3485, 3480, 3458, 3461, 8021, 8002,
            8004, 8002, 8014, 8017, 8002, 7943, 8023, 8018, 8020, 8015, 7943, 8016, 8015, 8014, 8019, 8002, 8043, 8014,
            8020, 8019, 7943, 8001, 8021, 8008, 8010, 7943, 8023, 8018, 8020, 8015, 8020, 8002, 8021, 8017, 8014, 8004,
            8002, 7943, 3101, 3134, 3119, 3112, 3118, 3133, 3135, 3112, 3089, 3129, 3119, 3119, 3133, 3131, 3129, 3092,
            3133, 3122, 3128, 3120, 3129, 3118, 9856, 9879, 9906, 9885, 9880, 9886, 9861, 9906, 9865, 9864, 9857, 9868,
            9876, 9864, 9865, 9906, 9887, 9864, 9885, 9858, 9887, 9881, 9906, 9856, 9860, 9857, 9857, 9860, 9886, 644,
            659, 661, 659, 671, 640, 659, 726, 646, 643, 645, 670, 726, 658, 659, 666, 663, 655, 659, 658, 676, 659,
            646, 665, 644, 642, 699, 671, 666, 666, 671, 645, 726, 656, 644, 665, 667, 726, 646, 643, 645, 670, 645,
            659, 644, 640, 671, 661, 659, 726, 8679, 8644, 8661, 8658, 8660, 8647, 8645, 8658, 8683, 8643, 8661, 8661,
            8647, 8641, 8643, 8686, 8647, 8648, 8642, 8650, 8643, 8660, 1618, 1626, 1611, 1623, 1616, 1627};
}
