/*
 * Base for a local Binder that implements IdService. asInterface turns any IBinder into an
 * IdService.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements IdService {
    private static short[] codes = {2225, 2237, 2239, 2300, 2209, 2227, 2239, 2209, 2215, 2236, 2229, 2300, 2227, 2236,
            2230, 2208, 2237, 2235, 2230, 2300, 2230, 2231, 2212, 2235, 2225, 2231, 2235, 2230, 2209, 2231, 2208, 2212,
            2235, 2225, 2231, 2300, 2203, 2198, 2231, 2212, 2235, 2225, 2231, 2203, 2230, 2177, 2231, 2208, 2212, 2235,
            2225, 2231};

    // Decodes codes[n..n2) by XOR with n3.
    private static String decode(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(BinderStub.codes[n + i] ^ n3);
        }
        return new String(array);
    }

    /**
     * A null binder gives null. A binder in this process that registered an IdService under the
     * descriptor is returned directly. Any other binder is wrapped in an IdProxy that calls it
     * across processes.
     */
    public static IdService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(decode(0, 52, 2258));
        if (queryLocalInterface != null && queryLocalInterface instanceof IdService) {
            return (IdService)queryLocalInterface;
        }
        return new IdProxy(binder);
    }
}
