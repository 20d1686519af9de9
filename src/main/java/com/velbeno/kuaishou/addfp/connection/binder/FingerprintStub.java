/*
 * Abstract Binder base for IFingerprintService implementations. asInterface turns a binder
 * received from a connection into a usable interface, returning the local object directly when the
 * binder lives in this process and wrapping it in FingerprintProxy otherwise.
 */
package com.velbeno.kuaishou.addfp.connection.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class FingerprintStub extends Binder implements IFingerprintService
{
    /**
     * A single 42-char slice, the same length as each token slice used by FingerprintProxy.
     */
    private static short[] encodedChars = {2129, 2141, 2143, 2076, 2120, 2119, 2139, 2076, 2134, 2135, 2116, 2139, 2129, 2135,
            2139, 2134, 2113, 2135, 2112, 2116, 2139, 2129, 2135, 2076, 2171, 2166, 2135, 2116, 2139, 2129, 2135, 2139,
            2134, 2171, 2140, 2118, 2135, 2112, 2132, 2131, 2129, 2135};

    // XOR-decodes the slice [paramInt1, paramInt2) of encodedChars with the key paramInt3
    private static String decode(int paramInt1, int paramInt2, int paramInt3)
    {
        char[] arrayOfChar = new char[paramInt2 - paramInt1];
        for (int i = 0; i < paramInt2 - paramInt1; i++) {
            arrayOfChar[i] = ((char)(encodedChars[(paramInt1 + i)] ^ paramInt3));
        }
        return new String(arrayOfChar);
    }
    
    public static IFingerprintService asInterface(IBinder paramIBinder)
    {
        if (paramIBinder == null) {
            return null;
        }
        // queryLocalInterface finds an object only when the binder was created in this process
        // under the decoded descriptor.
        IInterface localIInterface = paramIBinder.queryLocalInterface(decode(0, 42, 2098));
        // A remote binder, or a local one that is not an IFingerprintService, is wrapped in a new
        // FingerprintProxy; all other calls then go through parcels.
        return (localIInterface == null) || (!(localIInterface instanceof IFingerprintService)) ? new FingerprintProxy(paramIBinder) : (IFingerprintService)localIInterface;
    }
}
