/*
 * Client-side IdService for a remote binder. getId sends transaction code 1, headed by an
 * interface token, and reads a single string from the reply.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class IdProxy implements IdService {
    private static short[] codes = {2026, 2022, 2020, 1959, 2042, 2024, 2020, 2042, 2044, 2023, 2030, 1959, 2024, 2023,
            2029, 2043, 2022, 2016, 2029, 1959, 2029, 2028, 2047, 2016, 2026, 2028, 2016, 2029, 2042, 2028, 2043, 2047,
            2016, 2026, 2028, 1959, 1984, 1997, 2028, 2047, 2016, 2026, 2028, 1984, 2029, 2010, 2028, 2043, 2047, 2016,
            2026, 2028};
    /**
     * The remote binder every call goes through; asBinder returns it.
     */
    private IBinder binder;

    // Decodes codes[n..n2) by XOR with n3.
    private static String decode(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdProxy.codes[n + i] ^ n3);
        }
        return new String(array);
    }

    IdProxy(final IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final String getId() throws RemoteException {
        final Parcel obtain = Parcel.obtain();
        final Parcel obtain2 = Parcel.obtain();
        try {
            // The token is the same 52-character descriptor that BinderStub looks up, so the
            // service side can check it.
            obtain.writeInterfaceToken(decode(0, 52, 1929));
            // Flags 0 make this a blocking call that waits for the reply parcel.
            this.binder.transact(1, obtain, obtain2, 0);
            // Rethrows an exception written by the service before the string is read.
            obtain2.readException();
            return obtain2.readString();
        }
        finally {
            // Both parcels are recycled after success or failure.
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
