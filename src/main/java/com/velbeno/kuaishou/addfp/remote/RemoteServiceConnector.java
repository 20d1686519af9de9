/*
 * Binds to one fixed service component and hands the connected IdentityInterface, or a failure, to
 * a FingerprintCallback. bind blocks the calling thread on a one-shot latch for up to 2000 ms. It
 * then decides success solely by whether the public service field is non-null. Each call to bind
 * reports through notifyResult once on every path: a refused bind, a timeout, a connection, or an
 * exception.
 */
package com.velbeno.kuaishou.addfp.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RemoteServiceConnector {
    private static short[] encodedStrings = {7585, 7597, 7599, 7660, 7587, 7601, 7607, 7601, 7660, 7599, 7601, 7587, 7660, 7587, 7585, 7606, 7595, 7597, 7596, 7660, 7555, 7553, 7553, 7559, 7569, 7569, 7581, 7558, 7563, 7558, 34, 46, 44, 111, 32, 50, 52, 50, 111, 44, 50, 32, 111, 18, 52, 49, 49, 45, 36, 44, 36, 47, 53, 32, 51, 56, 5, 8, 5, 5458, 5470, 5468, 5407, 5456, 5442, 5444, 5442, 5407, 5468, 5442, 5456, 5407, 5474, 5444, 5441, 5441, 5469, 5460, 5468, 5460, 5471, 5445, 5456, 5443, 5448, 5493, 5496, 5493, 5407, 5474, 5444, 5441, 5441, 5469, 5460, 5468, 5460, 5471, 5445, 5456, 5443, 5448, 5493, 5496, 5493, 5474, 5460, 5443, 5447, 5464, 5458, 5460};

    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }

    private ServiceConnection connection = new ConnectionListener(this);
    public IdentityInterface service;
    /**
     * A single-count latch: once it has been released, every later await returns at once, so a
     * wait on this object only has effect the first time.
     */
    CountDownLatch latch = new CountDownLatch(1);
    private FingerprintCallback callback;
    private Context context;

    public RemoteServiceConnector(Context context) {
        this.context = context;
    }

    /**
     * Exceptions thrown by the callback, including the one a null callback causes, are logged
     * here. They never reach bind's catch, so a second report cannot follow.
     */
    private void notifyResult(boolean success) {
        try {
            if (success) {
                callback.onServiceConnected(service);
            } else {
                callback.reportFailure();
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
    }

    public final void unbind() {
        if (this.connection != null && this.context != null) {
            this.context.unbindService(this.connection);
        }
    }

    public final void bind(FingerprintCallback callback) {
        try {
            this.callback = callback;
            Intent intent = new Intent(decode(0, 30, 7618));
            // An explicit component pins the bind to one package and class, so the action alone
            // never decides which service answers.
            ComponentName componentName = new ComponentName(decode(30, 59, 65), decode(59, 112, 5425));
            intent = new Intent(intent);
            intent.setComponent(componentName);
            // A false return means nothing was bound, so
            // failure is reported without waiting.
            if (!this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                this.notifyResult(false);
            } else {
                // The result of await is ignored; release and timeout are told apart only by
                // checking service. For example, a connection that arrives after 2000 ms leaves
                // service null here, and failure is reported.
                this.latch.await(2000, TimeUnit.MILLISECONDS);
                if (this.service == null) {
                    this.notifyResult(false);
                    return;
                }

                this.notifyResult(true);
            }
        } catch (Throwable ignored) {
            // Covers an interrupted wait and a bindService call that throws, such as a
            // SecurityException, so the callback still gets a result.
            this.notifyResult(false);
        }
    }
}
