package com.huawei.hms.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.UUID;

/**
 * The device and app identifiers that go into a report, read from the context AnalyticsManager
 * hands in.
 */
public class IdentityManager {
    private static final IdentityManager INSTANCE = new IdentityManager();
    private static final String PREFS = "ids";
    private static final String UUID_KEY = "uuid";

    private Context context;
    private String uuid;

    public static IdentityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first context is kept.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * The app's own random id, made once and stored; empty when the service doesn't allow it.
     */
    public synchronized String lookup(boolean enabled) {
        if (!enabled) {
            return "";
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = StatsPrefs.getString(context, PREFS, UUID_KEY, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString().replace("-", "");
                StatsPrefs.putString(context, PREFS, UUID_KEY, uuid);
            }
        }
        return uuid;
    }

    public Pair<String, String> getIdentityPair(String appId, String type) {
        return DeviceInfoUtil.getMccMnc(context);
    }

    public String getPlainValue(String appId, String type) {
        return ConfigResolver.getValueByType(context, appId, type);
    }

    public String getCachedValue(String appId, String type) {
        return ConfigResolver.getValueOrFetch(context, appId, type);
    }

    public String getContextValue(String appId, String type) {
        return DeviceIdManager.getInstance().getId();
    }

    /**
     * The Android id's digest, or "" on a device without one.
     */
    public String getEncodedValue(String appId, String type) {
        String androidId = AppUtils.getAndroidId(context);
        return TextUtils.isEmpty(androidId) ? "" : CryptoHashUtils.digestHex(androidId);
    }

    /**
     * The Android id, as the event's device identifier, when the device has one.
     */
    public ConfigValue query(String appId, String type) {
        String androidId = AppUtils.getAndroidId(context);
        return TextUtils.isEmpty(androidId) ? new ConfigValue(ConfigValue.Type.NONE, "")
                : new ConfigValue(ConfigValue.Type.EVENT_TYPE, androidId);
    }
}
