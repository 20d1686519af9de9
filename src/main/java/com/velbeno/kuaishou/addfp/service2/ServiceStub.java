/*
 * Base for a local IRemoteService implementation, whose asInterface turns a received IBinder into
 * a usable interface.
 */
package com.velbeno.kuaishou.addfp.service2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements IRemoteService {

    private static String decode(int start, int end, int key) {
        char[] buff = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            buff[i] = (char) (cs[start + i] ^ key);
        }
        return new String(buff);
    }

    private static short[] cs = new short[]{4095, 4083, 4081, 4018, 4084, 4089, 4069, 4072, 4093, 4076, 4018, 4083, 4076, 4089, 4082, 4085, 4088, 4018, 4053, 4051, 4076, 4089, 4082, 4053, 4056};

    /**
     * Returns null for a null binder, the local object itself when the binder lives in this
     * process and implements IRemoteService, and otherwise a ServiceProxy that forwards calls
     * through transact.
     */
    public static IRemoteService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(decode(0, 25, 3996));
        if (((iin != null) && (iin instanceof IRemoteService))) {
            return (IRemoteService) iin;
        }
        return new ServiceProxy(obj);
    }
}
