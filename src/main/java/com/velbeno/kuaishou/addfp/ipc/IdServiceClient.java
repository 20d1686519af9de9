/*
 * Binds to one fixed service component, waits for its binder and reports the outcome to a
 * FingerprintCallback. bind blocks the caller for up to two seconds on a CountDownLatch, then
 * judges success only by whether service has become non-null. This class never assigns a non-null
 * service itself, so that value must come from the IdServiceConnection built with this client.
 * unbind clears service and replaces the latch so a later bind waits again.
 */
package com.velbeno.kuaishou.addfp.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;
import com.velbeno.kuaishou.addfp.android.binder.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class IdServiceClient {
    private static short[] codes = {9577, 9573, 9575, 9508, 9593, 9579, 9575, 9593, 9599, 9572, 9581, 9508, 9579, 9572,
            9582, 9592, 9573, 9571, 9582, 9508, 9582, 9583, 9596, 9571, 9577, 9583, 9571, 9582, 9593, 9583, 9592, 9596,
            9571, 9577, 9583, 6817, 6829, 6831, 6892, 6833, 6819, 6831, 6833, 6839, 6828, 6821, 6892, 6819, 6828, 6822,
            6832, 6829, 6827, 6822, 6892, 6822, 6823, 6836, 6827, 6817, 6823, 6827, 6822, 6833, 6823, 6832, 6836, 6827,
            6817, 6823, 6892, 6790, 6823, 6836, 6827, 6817, 6823, 6795, 6822, 6801, 6823, 6832, 6836, 6827, 6817, 6823,
            1206, 1200, 1192, 1206, 1188, 1195, 1186, 1253, 1194, 1187, 1187};
    /**
     * A null value means not bound; isBound, getId and bind all test it.
     */
    public IdService service;
    /**
     * Package-visible so the connection object can reach it; replaced on each unbind.
     */
    CountDownLatch latch;
    private ServiceConnection connection;
    private Context context;
    private FingerprintCallback listener;
    private String id;

    // Decodes codes[n..n2) by XOR with n3.
    private static String decode(final int n, final int n2, final int n3) {
        final char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char)(IdServiceClient.codes[n + i] ^ n3);
        }
        return new String(array);
    }

    public IdServiceClient() {
        this.service = null;
        this.id = null;
        // The latch counts from one and is created anew on unbind, so a bind after an unbind
        // waits for a new connection.
        this.latch = new CountDownLatch(1);
        this.connection = new IdServiceConnection(this);
    }

    /**
     * Exceptions from the callback, including a null listener, are logged so that bind itself does
     * not throw.
     */
    private void notifyListener(final boolean connected) {
        try {
            if (connected) {
                this.listener.onServiceConnected(this.service);
                return;
            }
            this.listener.reportFailure();
        }
        catch (Throwable t) {
            Logger.logException(t);
        }
    }

    /**
     * A RemoteException gives null, the same result as having no service.
     */
    public final String getId() {
        try {
            if (this.service != null) {
                return this.service.getId();
            }
        }
        catch (RemoteException ex) {}
        return null;
    }

    public final void unbind(final Context context) {
        // Does nothing without both a connection and a context; otherwise the state is reset after
        // unbinding.
        if (this.connection != null && context != null) {
            context.unbindService(this.connection);
            this.service = null;
            this.latch = new CountDownLatch(1);
        }
    }

    public final void bind(final Context context, final FingerprintCallback listener) {
        try {
            this.listener = listener;
            this.context = context;
            final Intent intent = new Intent();
            // An explicit package and class name, so only that component can be bound.
            intent.setClassName(decode(0, 35, 9482), decode(35, 86, 6850));
            // A false return means the service could not be found or bound.
            if (!context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                Logger.logWarning(decode(86, 97, 1221));
                this.notifyListener(false);
                return;
            }
            // Wait up to two seconds for the service connection to deliver the binder.
            this.latch.await(2000L, TimeUnit.MILLISECONDS);
            if (this.service == null) {
                this.notifyListener(false);
                return;
            }
            this.notifyListener(true);
        }
        catch (Throwable t) {
            // An interrupt during the wait lands here as well and is reported as a failure.
            Logger.logException(t);
            this.notifyListener(false);
        }
    }

    public final boolean isBound() {
        return this.service != null;
    }
}
