/*
 * Binds to an identifier service in another package and exposes its IdInterface calls, with all
 * failures turned into false, null or log entries. bind may first start one component, then binds
 * to another and blocks the calling thread on connectedLatch for up to two seconds. Whether
 * service is non-null after that wait decides if the FingerprintCallback gets onServiceConnected
 * or reportFailure. This class only ever assigns null to service, so bind sees a non-null value
 * only if other code, reachable through the public field, sets it before the wait ends. unbind
 * clears service and swaps in a new latch, so the next bind waits again.
 */
package com.velbeno.kuaishou.addfp.ipc2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.android.binder.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class IdServiceClient
{
    /**
     * Package name that isServiceInstalled looks up and that the started component belongs to.
     */
    private static String           serviceName;
    public IdInterface              service;
    private String                  cachedId;
    /**
     * Receives the outcome of the latest bind; onBindResult dereferences it, so a null callback
     * ends as a logged exception.
     */
    private FingerprintCallback     provider;
    private Context                 context;
    /**
     * One-shot latch with a count of 1. It is replaced with a fresh latch on unbind, so a later
     * bind waits for a new connection.
     */
    CountDownLatch                  connectedLatch;
    private ServiceConnection       connection;
    private static short[]          encodedChars;

    private static String decodeChars(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdServiceClient.encodedChars[n + i] ^ n3);
        }
        return new String(array);
    }

    /**
     * Reports a bind outcome to provider. Any Throwable from the callback, including a
     * NullPointerException when provider is null, is logged rather than returned to bind.
     */
    private void onBindResult(final boolean connected) {
        try {
            if (connected) {
                this.provider.onServiceConnected(this.service);
            }
            else {
                this.provider.reportFailure();
            }
        }
        catch (Throwable t) {
            Logger.logException(t);
        }
    }

    public IdServiceClient() {
        this.cachedId = null;
        this.service = null;
        this.connectedLatch = new CountDownLatch(1);
        this.connection = new IdServiceConnection(this);
    }

    public static IdServiceClient getInstance() {
        return ClientHolder.instance;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * the only case mapped to false; other exceptions propagate to bind's catch.
     */
    private static boolean isServiceInstalled(final Context context) {
        try {
            context.getPackageManager().getPackageInfo(IdServiceClient.serviceName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Returns null both when no service is bound and when the remote call fails with
     * RemoteException, so callers cannot tell these apart.
     */
    public final String getId() {
        try {
            final IdInterface service = this.service;
            if (service != null) {
                return service.getIdentifier();
            }
        }
        catch (RemoteException ex) {}
        return null;
    }

    public final void unbind(final Context context) {
        try {
            if (this.connection != null && context != null) {
                context.unbindService(this.connection);
            }
            final IdInterface service = this.service;
            if (service != null) {
                service.release();
            }
        }
        catch (Throwable t) {
            Logger.logException(t);
        }
        // These resets run even when unbinding or release throws, so a later bind starts from no
        // service and an unreleased latch.
        this.service = null;
        this.connectedLatch = new CountDownLatch(1);
    }

    public final void bind(final Context provider, final FingerprintCallback provider2) {
        try {
            this.provider = provider2;
            this.context = provider;
            // The variable first records whether the package is installed and is later reused as
            // the bind success flag.
            boolean serviceInstalled = isServiceInstalled(provider);
            final String decodeChars = decodeChars(0, 25, 9197);
            if (serviceInstalled) {
                final String packageName = provider.getPackageName();
                final Intent intent = new Intent();
                intent.setClassName(IdServiceClient.serviceName, decodeChars(25, 58, 6286));
                intent.setAction(decodeChars(58, 90, 4894));
                // The same decoded extra key carries the caller's package name on both intents.
                intent.putExtra(decodeChars, packageName);
                try {
                    intent.putExtra(decodeChars(90, 116, 6025), true);
                    provider.startService(intent);
                }
                catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
            // Binding is attempted whether or not the package was found; installation only decides
            // if the start request is sent first.
            serviceInstalled = false;
            final Intent intent2 = new Intent();
            intent2.setClassName(decodeChars(116, 128, 5914), decodeChars(128, 161, 2730));
            intent2.setAction(decodeChars(161, 194, 6467));
            intent2.putExtra(decodeChars, provider.getPackageName());
            // A false return means no connection will arrive, so failure is reported at once.
            if (!provider.bindService(intent2, this.connection, Context.BIND_AUTO_CREATE)) {
                Logger.logWarning(decodeChars(194, 201, 1117));
                this.onBindResult(false);
                return;
            }
            // Wait up to two seconds for the connection to deliver the service.
            this.connectedLatch.await(2000L, TimeUnit.MILLISECONDS);
            // The latch wait's own return value is ignored. Only whether service got set decides
            // success, so a timeout with no service reports failure.
            if (this.service != null) {
                serviceInstalled = true;
            }
            this.onBindResult(serviceInstalled);
        }
        catch (Throwable t) {
            // Any failure, including an interrupted wait, is logged and reported to the callback
            // as false.
            Logger.logException(t);
            this.onBindResult(false);
        }
    }

    public final boolean isSupported() {
        try {
            final IdInterface service = this.service;
            if (service == null) {
                return false;
            }
            // Any Throwable from the remote call, not only RemoteException, yields false.
            return service.isSupported();
        }
        catch (Throwable t) {
            Logger.logException(t);
            return false;
        }
    }

    static {
        IdServiceClient.serviceName = "com.mdid.msa";
        encodedChars = new short[] { 9102, 9090, 9088, 9155, 9103, 9112, 9091, 9155, 9088, 9118, 9100, 9155, 9117, 9100, 9119, 9100, 9088, 9155, 9117, 9094, 9098, 9091, 9100, 9088, 9096, 6381, 6369, 6371, 6304, 6371, 6378, 6375, 6378, 6304, 6371, 6397, 6383, 6304, 6397, 6379, 6396, 6392, 6375, 6381, 6379, 6304, 6339, 6397, 6383, 6341, 6370, 6365, 6379, 6396, 6392, 6375, 6381, 6379, 4989, 4977, 4979, 4912, 4988, 4971, 4976, 4912, 4979, 4973, 4991, 4912, 4991, 4989, 4970, 4983, 4977, 4976, 4912, 4973, 4970, 4991, 4972, 4970, 4912, 4973, 4987, 4972, 4968, 4983, 4989, 4987, 6122, 6118, 6116, 6055, 6123, 6140, 6119, 6055, 6116, 6138, 6120, 6055, 6137, 6120, 6139, 6120, 6116, 6055, 6139, 6140, 6119, 6112, 6119, 6138, 6124, 6141, 6009, 6005, 6007, 5940, 6007, 6014, 6003, 6014, 5940, 6007, 5993, 6011, 2761, 2757, 2759, 2692, 2759, 2766, 2755, 2766, 2692, 2759, 2777, 2763, 2692, 2777, 2767, 2776, 2780, 2755, 2761, 2767, 2692, 2791, 2777, 2763, 2787, 2766, 2809, 2767, 2776, 2780, 2755, 2761, 2767, 6432, 6444, 6446, 6509, 6433, 6454, 6445, 6509, 6446, 6448, 6434, 6509, 6434, 6432, 6455, 6442, 6444, 6445, 6509, 6433, 6442, 6445, 6439, 6455, 6444, 6509, 6448, 6438, 6449, 6453, 6442, 6432, 6438, 1063, 1065, 1080, 1149, 1074, 1083, 1083 };
    }
}
