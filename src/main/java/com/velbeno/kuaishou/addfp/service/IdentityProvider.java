/*
 * Obtains a device identifier from two sources in turn and reports it to an FpResultReceiver. On
 * API 24 and up, register first reads a global system setting and reports success at once if it
 * holds a value. It then binds through ServiceConnector, whose outcome arrives synchronously in
 * onServiceConnected or reportFailure. The identifier and the limited flag live in fields that the
 * receiver reads back through getOaid and isLimited on the provider passed to onResult.
 */
package com.velbeno.kuaishou.addfp.service;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.Settings;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.deviceid.result.FpResultReceiver;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.deviceid.client.FpClient;

public final class IdentityProvider implements FpClient, FingerprintCallback {
    private static short[] encodedStrings = {3095, 3095, 3092, 3128, 3080, 3078, 3086, 3075, 4381, 4381, 4382, 4402, 4377, 4383, 4364, 4366, 4358, 4402, 4353, 4356, 4352, 4356, 4377};

    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }

    private ServiceConnector connector;
    private Context context;
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private FpResultReceiver callback;
    /**
     * Set to true whenever an id is stored from either source, and false until then.
     */
    private boolean limited = false;

    public IdentityProvider(Context context, FpResultReceiver callback) {
        this.context = context;
        this.callback = callback;
        this.connector = new ServiceConnector(context);
    }

    @Override
    public final void register(FpResultReceiver callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Any exception from the settings reads is swallowed, so the service bind below
                // still runs.
                String oaid = Settings.Global.getString(this.context.getContentResolver(), decode(0, 8, 3175));
                Settings.Global.getString(this.context.getContentResolver(), decode(8, 23, 4461));
                // A null or empty value leaves oaid untouched and sends no callback, so the
                // outcome is left to the service bind.
                if (!TextUtils.isEmpty(oaid)) {
                    this.oaid = oaid;
                    this.limited = true;
                    if (this.callback != null) {
                        this.callback.onResult(true, this);
                    }
                }
            } catch (Throwable th) {
            }
        }
        // bind blocks for up to 2000 ms and calls onServiceConnected or reportFailure on this same thread.
        connector.bind(this);
    }

    @Override
    public final void onServiceConnected(IInterface iInterface) {
        try {
            // An IInterface of another type makes the cast throw. The ClassCastException is logged
            // and no result is reported.
            IdentityService identityService = (IdentityService) iInterface;
            String oaid = identityService.getOaid();

            // Example: the setting gave "X" and the service also returns "X". The receiver already
            // got onResult(true) from register, so a second report is suppressed.
            if (!TextUtils.isEmpty(oaid) && oaid.equals(this.oaid)) {
                // Same id as already reported; nothing to do.
            } else {
                if (!TextUtils.isEmpty(oaid)) {
                    this.oaid = oaid;
                    this.limited = true;
                    if (this.callback != null) {
                        callback.onResult(true, this);
                    }
                } else if (TextUtils.isEmpty(this.oaid) && this.callback != null) {
                    // This failure passes null as the provider, whereas reportFailure passes this.
                    callback.onResult(false, null);
                }
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    /**
     * The provider is a plain object with no binder behind it, so asBinder returns null.
     */
    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final String getOaid() {
        return this.oaid;
    }

    @Override
    public final boolean isLimited() {
        return this.limited;
    }

    @Override
    public final void unbind() {
        if (connector != null) {
            connector.unbind();
            return;
        }
    }

    /**
     * Reached when ServiceConnector's bind fails or times out. It reports false even after
     * register reported an id from the setting, so a receiver can see true followed by false.
     */
    @Override
    public final void reportFailure() {
        if (callback != null) {
            callback.onResult(false, this);
            return;
        }
    }
}
