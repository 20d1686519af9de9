/*
 * Adapts ClientHolder.client to the FpClient and FingerprintCallback interfaces. register starts a
 * bind, and the outcome comes back through onServiceConnected or reportFailure. Each of these
 * forwards a boolean and this object to the FpResultReceiver given to the constructor. getOaid and
 * isSupported read the client's current binding state.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.velbeno.kuaishou.addfp.deviceid.result.FpResultReceiver;
import com.velbeno.kuaishou.addfp.deviceid.client.FpClient;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.android.binder.Logger;

public final class AddFpClient implements FpClient, FingerprintCallback {
    private static short[] codes = {1836, 1835, 1827, 1830, 1839, 1838, 1898, 1826, 1839, 1848, 1839};
    private Context context;
    private FpResultReceiver listener;

    // Decodes codes[n..n2) by XOR with n3.
    private static String decode(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(AddFpClient.codes[n + i] ^ n3);
        }
        return new String(array);
    }

    public AddFpClient(final Context context, final FpResultReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onServiceConnected(final IInterface interface1) {
        if (this.listener != null) {
            // The receiver is told whether the client is bound, rechecked at this moment, rather
            // than always true.
            this.listener.onResult(ClientHolder.client.isBound(), this);
        }
    }

    @Override
    public final void register(final FpResultReceiver fpResultReceiver) {
        // The receiver argument is ignored; results go to the one given to the constructor.
        ClientHolder.client.bind(this.context, this);
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        // No binder of its own; callers use getOaid rather than IPC on this object.
        return null;
    }

    @Override
    public final String getOaid() {
        // Returns an empty string rather than null when unbound or when the service yields no id.
        if (!ClientHolder.client.isBound()) {
            return "";
        }
        final String id = ClientHolder.client.getId();
        if (id == null) {
            return "";
        }
        return id;
    }

    @Override
    public final boolean isSupported() {
        return ClientHolder.client.isBound();
    }

    @Override
    public final void unbind() {
        ClientHolder.client.unbind(this.context);
    }

    @Override
    public final void reportFailure() {
        if (this.listener != null) {
            Logger.logWarning(decode(0, 11, 1866));
            this.listener.onResult(false, this);
        }
    }
}
