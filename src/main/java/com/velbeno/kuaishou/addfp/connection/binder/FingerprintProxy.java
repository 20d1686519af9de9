/*
 * Client-side binder proxy that turns each IFingerprintService call into a synchronous transaction
 * on the remote IBinder. Every method obtains a request and a reply Parcel, writes an interface
 * token decoded from its own slice of the table, adds the package name where the method takes one,
 * and transacts with a fixed code: 1 fingerprint, 2 signature, 3 availability, 4 fingerprint for
 * package, 5 signature for package. Those codes and the argument order must match what the
 * receiving side reads. Failures are logged and mapped to "" or false rather than thrown.
 */
package com.velbeno.kuaishou.addfp.connection.binder;

import android.os.IBinder;
import android.os.Parcel;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

final class FingerprintProxy implements IFingerprintService
{
    /**
     * Five 42-char slices, each decoded with a different key, supply the interface token for the
     * five methods.
     */
    private static short[] encodedChars = {6913, 6925, 6927, 6988, 6936, 6935, 6923, 6988, 6918, 6919, 6932, 6923, 6913, 6919,
            6923, 6918, 6929, 6919, 6928, 6932, 6923, 6913, 6919, 6988, 6955, 6950, 6919, 6932, 6923, 6913, 6919, 6923,
            6918, 6955, 6924, 6934, 6919, 6928, 6916, 6915, 6913, 6919, 5946, 5942, 5940, 6007, 5923, 5932, 5936, 6007,
            5949, 5948, 5935, 5936, 5946, 5948, 5936, 5949, 5930, 5948, 5931, 5935, 5936, 5946, 5948, 6007, 5904, 5917,
            5948, 5935, 5936, 5946, 5948, 5936, 5949, 5904, 5943, 5933, 5948, 5931, 5951, 5944, 5946, 5948, 166, 170,
            168, 235, 191, 176, 172, 235, 161, 160, 179, 172, 166, 160, 172, 161, 182, 160, 183, 179, 172, 166, 160,
            235, 140, 129, 160, 179, 172, 166, 160, 172, 161, 140, 171, 177, 160, 183, 163, 164, 166, 160, 5562, 5558,
            5556, 5623, 5539, 5548, 5552, 5623, 5565, 5564, 5551, 5552, 5562, 5564, 5552, 5565, 5546, 5564, 5547, 5551,
            5552, 5562, 5564, 5623, 5520, 5533, 5564, 5551, 5552, 5562, 5564, 5552, 5565, 5520, 5559, 5549, 5564, 5547,
            5567, 5560, 5562, 5564, 1087, 1075, 1073, 1138, 1062, 1065, 1077, 1138, 1080, 1081, 1066, 1077, 1087, 1081,
            1077, 1080, 1071, 1081, 1070, 1066, 1077, 1087, 1081, 1138, 1045, 1048, 1081, 1066, 1077, 1087, 1081, 1077,
            1080, 1045, 1074, 1064, 1081, 1070, 1082, 1085, 1087, 1081};

    // XOR-decodes the slice [paramInt1, paramInt2) of encodedChars with the key paramInt3
    private static String decode(int paramInt1, int paramInt2, int paramInt3)
    {
        char[] arrayOfChar = new char[paramInt2 - paramInt1];
        for (int i = 0; i < paramInt2 - paramInt1; i++) {
            arrayOfChar[i] = ((char)(encodedChars[(paramInt1 + i)] ^ paramInt3));
        }
        return new String(arrayOfChar);
    }
    
    /**
     * The binder received at construction; asBinder returns it unchanged.
     */
    private IBinder remote;
    
    FingerprintProxy(IBinder paramIBinder)
    {
        this.remote = paramIBinder;
    }
    
    @Override
    public final IBinder asBinder()
    {
        return this.remote;
    }
    
    @Override
    public final String getFingerprint()
    {
        // The first parcel carries the request and localParcel receives the reply; both are
        // recycled on every exit path below.
        Object localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        String str;
        try
        {
            ((Parcel)localObject).writeInterfaceToken(decode(0, 42, 7010));
            // Flag 0 makes this a blocking two-way call that waits for the reply.
            this.remote.transact(1, (Parcel)localObject, localParcel, 0);
            // Rethrows any exception the remote side wrote into the reply, which the catch below
            // then turns into "".
            localParcel.readException();
            str = localParcel.readString();
        }
        catch (Throwable localThrowable)
        {
            try
            {
                Logger.logException(localThrowable);
                // Errors become "" rather than null, and FingerprintClient passes that "" through
                // to its caller unchanged.
                str = "";
            }
            catch (Throwable localThrowable2)
            {
                // Reached only if logging itself throws: the parcels are recycled here and that
                // throwable is rethrown.
                localParcel.recycle();
                ((Parcel)localObject).recycle();
                throw localThrowable2;
            }
        }
        // Reached on success and after a logged failure; recycling before returning hands both
        // parcels back to the pool.
        localParcel.recycle();
        ((Parcel)localObject).recycle();
        return str;
    }
    
    @Override
    public final String getFingerprintForPackage(String paramString)
    {
        Object localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        String str;
        try
        {
            ((Parcel)localObject).writeInterfaceToken(decode(42, 84, 5977));
            ((Parcel)localObject).writeString(paramString);
            // The string is written after the token, in the position the remote side reads its
            // argument from.
            this.remote.transact(4, (Parcel)localObject, localParcel, 0);
            localParcel.readException();
            str = localParcel.readString();
        }
        catch (Throwable localThrowable)
        {
            try
            {
                Logger.logException(localThrowable);
                str = "";
            }
            catch (Throwable localThrowable2)
            {
                localParcel.recycle();
                ((Parcel)localObject).recycle();
                throw localThrowable2;
            }
        }
        localParcel.recycle();
        ((Parcel)localObject).recycle();
        return str;
    }
    
    @Override
    public final String getSignature()
    {
        Object localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        String str;
        try
        {
            ((Parcel)localObject).writeInterfaceToken(decode(84, 126, 197));
            // Code 2, otherwise the same exchange as getFingerprint.
            this.remote.transact(2, (Parcel)localObject, localParcel, 0);
            localParcel.readException();
            str = localParcel.readString();
        }
        catch (Throwable localThrowable)
        {
            try
            {
                Logger.logException(localThrowable);
                str = "";
            }
            catch (Throwable localThrowable2)
            {
                localParcel.recycle();
                ((Parcel)localObject).recycle();
                throw localThrowable2;
            }
        }
        localParcel.recycle();
        ((Parcel)localObject).recycle();
        return str;
    }
    
    @Override
    public final String getSignatureForPackage(String paramString)
    {
        Object localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        String str;
        try
        {
            ((Parcel)localObject).writeInterfaceToken(decode(126, 168, 5593));
            ((Parcel)localObject).writeString(paramString);
            // Code 5, with the package name as its single argument, like code 4.
            this.remote.transact(5, (Parcel)localObject, localParcel, 0);
            localParcel.readException();
            str = localParcel.readString();
        }
        catch (Throwable localThrowable)
        {
            try
            {
                Logger.logException(localThrowable);
                str = "";
            }
            catch (Throwable localThrowable2)
            {
                localParcel.recycle();
                ((Parcel)localObject).recycle();
                throw localThrowable2;
            }
        }
        localParcel.recycle();
        ((Parcel)localObject).recycle();
        return str;
    }
    
    @Override
    public final boolean isAvailable()
    {
        Object localObject = Parcel.obtain();
        Parcel localParcel = Parcel.obtain();
        boolean bool = false;
        try
        {
            ((Parcel)localObject).writeInterfaceToken(decode(168, 210, 1116));
            this.remote.transact(3, (Parcel)localObject, localParcel, 0);
            localParcel.readException();
            // The reply encodes the boolean as an int; any nonzero value means true, so a reply of
            // 1 or 7 both give true.
            if (localParcel.readInt() != 0) {
                bool = true;
            }
            localParcel.recycle();
            ((Parcel)localObject).recycle();
            return bool;
        }
        catch (Throwable localThrowable)
        {
            // Any failure recycles both parcels and returns false, because bool is set only after
            // a successful read.
            localParcel.recycle();
            ((Parcel)localObject).recycle();
            return bool;
        }
    }
}
