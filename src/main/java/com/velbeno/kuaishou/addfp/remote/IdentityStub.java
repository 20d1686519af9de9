/*
 * Base for an in-process Binder implementation of IdentityInterface, with a static factory that
 * turns any IBinder into a usable IdentityInterface.
 */
package com.velbeno.kuaishou.addfp.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IdentityStub extends Binder implements IdentityInterface {
    private static short[] encodedStrings = {2787, 2799, 2797, 2734, 2785, 2803, 2805, 2803, 2734, 2797, 2803, 2785, 2734, 2771, 2805, 2800, 2800, 2796, 2789, 2797, 2789, 2798, 2804, 2785, 2802, 2809, 2756, 2761, 2756, 2734, 2761, 2756, 2793, 2788, 2753, 2793, 2788, 2796, 2761, 2798, 2804, 2789, 2802, 2790, 2785, 2787, 2789};

    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }


    /**
     * A null binder maps to null, so callers must check the result before use.
     */
    public static IdentityInterface asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns the object registered under this descriptor in the same
        // process, so a local service is called directly without Parcel marshalling.
        IInterface queryLocalInterface = iBinder.queryLocalInterface(decode(0, 47, 2688));
        // Any other case, including a local object of another type, is wrapped in an IdentityProxy
        // that reaches the binder through transactions.
        return (queryLocalInterface == null || !(queryLocalInterface instanceof IdentityInterface)) ? new IdentityProxy(iBinder) : (IdentityInterface) queryLocalInterface;
    }
}
