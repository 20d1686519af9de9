/*
 * Bridges the FpClient API to the IdServiceClient singleton and receives that singleton's
 * connection outcome as its FingerprintCallback. register binds with the context given to the
 * constructor. bind then calls back onServiceConnected or reportFailure on this adapter, which
 * forwards the result to the FpResultReceiver together with this adapter. The receiver can then
 * call getOaid, isSupported or unbind.
 */
package com.velbeno.kuaishou.addfp.ipc2;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.velbeno.kuaishou.addfp.deviceid.result.FpResultReceiver;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.deviceid.client.FpClient;
import com.velbeno.kuaishou.addfp.android.binder.Logger;

public final class IdServiceAdapter implements FpClient,FingerprintCallback
{
    private FpResultReceiver callback;
    private Context          context;
    private static short[]   encodedChars;

    private static String decodeChars(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdServiceAdapter.encodedChars[n + i] ^ n3);
        }
        return new String(array);
    }
    
    public IdServiceAdapter(final Context context, final FpResultReceiver callback) {
        this.context = context;
        this.callback = callback;
    }
    
    @Override
    public final void onServiceConnected(final IInterface interface1) {
        if (this.callback != null) {
            // The interface passed in is ignored; support is asked of the singleton, which holds
            // the bound service.
            this.callback.onResult(IdServiceClient.getInstance().isSupported(), this);
        }
    }
    
    @Override
    public final void register(final FpResultReceiver fpResultReceiver) {
        // The receiver argument is ignored; results go to the one passed to the constructor.
        IdServiceClient.getInstance().bind(this.context, this);
    }
    
    @Override
    public final boolean isLimited() {
        return false;
    }
    
    @Override
    public final IBinder asBinder() {
        return null;
    }
    
    @Override
    public final String getOaid() {
        // An empty string, never null, stands for no identifier. This covers both the service
        // reporting no support and getId returning null after a failed or unbound call.
        if (!IdServiceClient.getInstance().isSupported()) {
            return "";
        }
        final String id = IdServiceClient.getInstance().getId();
        if (id != null) {
            return id;
        }
        return "";
    }
    
    @Override
    public final boolean isSupported() {
        return IdServiceClient.getInstance().isSupported();
    }
    
    @Override
    public final void unbind() {
        IdServiceClient.getInstance().unbind(this.context);
    }
    
    @Override
    public final void reportFailure() {
        if (this.callback != null) {
            Logger.logWarning(decodeChars(0, 11, 9950));
            this.callback.onResult(false, this);
        }
    }

    static {
        encodedChars = new short[] { 9912, 9919, 9911, 9906, 9915, 9914, 9982, 9910, 9915, 9900, 9915 };
    }
}
