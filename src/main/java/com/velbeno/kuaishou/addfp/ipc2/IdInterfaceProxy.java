/*
 * Client-side Binder proxy that turns three IdInterface calls into synchronous transactions on a
 * remote IBinder. Each call obtains a request and a reply Parcel and writes an interface token
 * decoded from encodedChars. It then transacts with its own code: 3 for getIdentifier, 1 for
 * isSupported and 6 for release. readException rethrows any error the remote side wrote, the
 * result is read, and both parcels are recycled in a finally block, so they go back to the pool
 * even when transact throws.
 */
package com.velbeno.kuaishou.addfp.ipc2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class IdInterfaceProxy implements IdInterface
{
    private static short[] encodedChars;
    private IBinder        remote;

    /**
     * Builds a string of n2 - n chars by XORing encodedChars[n] through encodedChars[n2 - 1] with
     * n3. For example, (0, 26, key) yields 26 chars; the three callers below each use a different
     * 26-element slice and key.
     */
    private static String decodeChars(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdInterfaceProxy.encodedChars[n + i] ^ n3);
        }
        return new String(array);
    }

    IdInterfaceProxy(final IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final String getIdentifier() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        String string = null;
        try {
            obtain.writeInterfaceToken(decodeChars(0, 26, 6573));
            // Flag 0 makes the call wait for the reply; code 3 selects the identifier transaction.
            this.remote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
            string = obtain2.readString();
            return string;
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final boolean isSupported() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        boolean b = false;
        try {
            obtain.writeInterfaceToken(decodeChars(26, 52, 6435));
            this.remote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            // The remote side encodes the boolean as an int, so any nonzero value counts as true.
            if (obtain2.readInt() != 0) {
                b = true;
            }
            return b;
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final void release() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(decodeChars(52, 78, 1752));
            this.remote.transact(6, obtain, obtain2, 0);
            obtain2.readException();
        }
        finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    static {
        encodedChars = new short[] { 6606, 6594, 6592, 6531, 6607, 6616, 6595, 6531, 6593, 6596, 6607, 6531, 6624, 6622, 6604, 6628, 6601, 6628, 6595, 6617, 6600, 6623, 6603, 6604, 6606, 6600, 6464, 6476, 6478, 6413, 6465, 6486, 6477, 6413, 6479, 6474, 6465, 6413, 6510, 6480, 6466, 6506, 6471, 6506, 6477, 6487, 6470, 6481, 6469, 6466, 6464, 6470, 1723, 1719, 1717, 1782, 1722, 1709, 1718, 1782, 1716, 1713, 1722, 1782, 1685, 1707, 1721, 1681, 1724, 1681, 1718, 1708, 1725, 1706, 1726, 1721, 1723, 1725 };
    }
}
