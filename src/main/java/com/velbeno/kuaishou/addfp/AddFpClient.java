package com.velbeno.kuaishou.addfp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velbeno.kuaishou.addfp.android.Orange;
import com.velbeno.kuaishou.addfp.android.binder.PermissionHelper;
import com.velbeno.kuaishou.addfp.android.device.AppContext;
import com.velbeno.kuaishou.addfp.android.device.DeviceInfoCollector;
import com.velbeno.kuaishou.addfp.android.device.FingerprintStore;
import com.velbeno.kuaishou.addfp.android.device.PreferenceStore;
import com.velbeno.kuaishou.addfp.cache.IdCache;
import com.velbeno.kuaishou.addfp.deviceid.client.FpClient;
import com.velbeno.kuaishou.addfp.deviceid.result.FpResultReceiver;
import com.velbeno.kuaishou.addfp.ipc2.IdServiceAdapter;
import com.velbeno.kuaishou.addfp.provider.ProviderReader;
import com.velbeno.kuaishou.addfp.reflect.DeviceIdReflector;
import com.velbeno.kuaishou.addfp.service.IdentityProvider;
import com.velbeno.kuaishou.addfp.service2.ServiceBinderAdapter;

import java.util.UUID;

/**
 * The fingerprint library's entry: the device id, asked of the vendor id clients once and then kept
 * in the stores, and the fingerprint that signs the SDK's requests.
 */
public final class AddFpClient {
    /** The device id of this process; empty until the first lookup. */
    public static String deviceId = "";

    private static final AddFpClient INSTANCE = new AddFpClient();

    public static AddFpClient getInstance() {
        return INSTANCE;
    }

    /**
     * The signature of a request: its sign source with the device's fingerprint (the device-info JSON,
     * built once), sealed by the native part.
     */
    public static String getFingerprint(Context context, String sign) {
        AppContext.set(context);
        String info = DeviceInfoCollector.getInstance().buildDeviceInfo(context, false, true);
        byte[] sealed = Orange.getInstance().encrypt(context, (sign + info).getBytes(), 1);
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /**
     * The id kept in the stores, unless refresh is asked; else the first id a vendor id client answers,
     * or a new one when none does. A new id is kept in the stores.
     */
    public synchronized String getDeviceId(Context context, String key, boolean refresh) {
        if (!refresh && !TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        AppContext.set(context);
        PreferenceStore store = new PreferenceStore(context);
        String id = refresh ? "" : store.getStoredInfo();
        if (TextUtils.isEmpty(id)) {
            id = readVendorId(context);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            store.setStoredId(id);
            FingerprintStore.getInstance(context).saveInfo(id, key);
        }
        deviceId = id;
        return id;
    }

    /** Asks the vendor id clients in turn; "" when none answers (no vendor id service on the device). */
    private static String readVendorId(Context context) {
        final String[] id = {""};
        FpResultReceiver receiver = new FpResultReceiver() {
            @Override
            public void onResult(boolean supported, FpClient client) {
                if (supported && client != null && TextUtils.isEmpty(id[0])) {
                    id[0] = PermissionHelper.nullToEmpty(client.getOaid());
                }
            }
        };
        FpClient[] clients = {new com.velbeno.kuaishou.addfp.ipc.AddFpClient(context, receiver),
                new IdServiceAdapter(context, receiver), new IdentityProvider(context, receiver),
                new ServiceBinderAdapter(context, receiver)};
        for (FpClient client : clients) {
            client.register(receiver);
            if (!TextUtils.isEmpty(id[0])) {
                client.unbind();
                return id[0];
            }
        }
        ProviderReader provider = ProviderReader.getInstance(context);
        String found = provider.isSupported() ? provider.getIdentifier() : null;
        if (TextUtils.isEmpty(found)) {
            found = DeviceIdReflector.getDeviceId(context);
        }
        if (TextUtils.isEmpty(found)) {
            found = IdCache.getInstance(context).getId();
        }
        if (TextUtils.isEmpty(found)) {
            found = com.velbeno.kuaishou.addfp.cache2.IdCache.getInstance(context).getValue();
        }
        return PermissionHelper.nullToEmpty(found);
    }
}
