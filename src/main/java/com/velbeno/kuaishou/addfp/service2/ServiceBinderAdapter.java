/*
 * Adapts the shared ServiceBinderHolder.instance to FpClient and FingerprintCallback. register
 * starts the bind with this object as the callback, and the callback methods pass the outcome to
 * the FpResultReceiver given to the constructor. getOaid, isSupported and unbind delegate to the
 * same shared binder, so every adapter sees one connection state.
 */
package com.velbeno.kuaishou.addfp.service2;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.velbeno.kuaishou.addfp.deviceid.result.FpResultReceiver;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.deviceid.client.FpClient;
import com.velbeno.kuaishou.addfp.android.binder.Logger;

public final class ServiceBinderAdapter implements FpClient,FingerprintCallback{
	private Context context;
	private FpResultReceiver callback;

	private static String decode(int start, int end, int key) {
        char[] buff = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            buff[i] = (char) (cs[start + i] ^ key);
        }
        return new String(buff);
    }

    private static short[] cs = new short[]{7395, 7417, 7397, 7400, 8711, 8704, 8712, 8717, 8708, 8709, 8769, 8713, 8708, 8723, 8708};

    public ServiceBinderAdapter(Context ctx, FpResultReceiver hc) {
		context = ctx;
		callback = hc;
	}
	
	@Override
    public final void onServiceConnected(IInterface service) {
        if (callback != null) {
            // Reports the holder's bindResult; with a null callback the event is dropped.
            callback.onResult(ServiceBinderHolder.instance.isBound(), this);
        }
    }
    
    @Override
    public final void register(FpResultReceiver resultReceiver) {
        ServiceBinderHolder.instance.bind(context, this);
    }
    
	@Override
    public final String getOaid() {
        String str;
        try {
            // queryValue returns "" rather than null on its failure paths, so the query result
            // passes straight through.
            str = ServiceBinderHolder.instance.queryValue(context,decode(0,4,7340));
            if (str != null) {
                return str;
            }
        } catch (Throwable e) {
            Logger.logException(e);
            str = "";
        }
        return str;
    }
    
	@Override
    public final boolean isSupported() {
        return ServiceBinderHolder.instance.isBound();
    }
    
	@Override
    public final void unbind() {
        ServiceBinderHolder.instance.unbind(this.context);
    }

	@Override
	public final boolean isLimited() {
		// Fixed at false; this client never reports a limited state.
		return false;
	}
	
	@Override
	public final IBinder asBinder() {
		// No binder backs this adapter, so null is returned.
		return null;
	}
	
	@Override
	public final void reportFailure() {
		if (callback != null) {
            Logger.logWarning(decode(4,15,8801));
            // Failure is reported as false together with this adapter, so the receiver can still
            // call its methods.
            callback.onResult(false, this);
        }
	}
}
