/*
 * Turns a raw IBinder into an IdInterface. A null binder yields null. If queryLocalInterface finds
 * an IdInterface for the 26-char descriptor decoded from encodedChars, that object is returned as
 * is, which is the same-process case. Any other binder is wrapped in an IdInterfaceProxy that
 * marshals each call.
 */
package com.velbeno.kuaishou.addfp.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class IdInterfaceStub extends Binder implements IdInterface
{
    private static short[] encodedChars;

    private static String decodeChars(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdInterfaceStub.encodedChars[n + i] ^ n3);
        }
        return new String(array);
    }

    public static IdInterface asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface(decodeChars(0, 26, 7353));
        // The instanceof check guards against a local object registered under the descriptor that
        // does not implement IdInterface.
        if (queryLocalInterface != null && queryLocalInterface instanceof IdInterface) {
            return (IdInterface)queryLocalInterface;
        }
        return new IdInterfaceProxy(binder);
    }

    static {
        encodedChars = new short[] { 7386, 7382, 7380, 7319, 7387, 7372, 7383, 7319, 7381, 7376, 7387, 7319, 7412, 7370, 7384, 7408, 7389, 7408, 7383, 7373, 7388, 7371, 7391, 7384, 7386, 7388 };
    }
}
