/*
 * Binds to a service in one fixed package, waits up to 2000 ms for it to connect, and hands the
 * outcome to a FingerprintCallback. ServiceConnectionListener, created with this connector, fills
 * identityProxy and counts down latch while bind blocks on the caller's thread. Both fields are
 * package-private and shared between the two classes. Each bind call reports once, either through
 * onServiceConnected with the proxy or through reportFailure. Along the way it logs the bind time
 * and the total cost.
 */
package com.velbeno.kuaishou.addfp.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.velbeno.kuaishou.addfp.android.binder.Logger;
import com.velbeno.kuaishou.addfp.deviceid.client.FingerprintCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ServiceConnector {
    private static short[] encodedStrings = {8073, 8069, 8071, 8132, 8066, 8095, 8075, 8093, 8079, 8067, 8132, 8066, 8093, 8067, 8078, 3246, 3234, 3232, 3299, 3256, 3234, 3241, 3236, 3262, 3299, 3234, 3261, 3240, 3235, 3241, 3240, 3259, 3236, 3246, 3240, 3299, 3202, 3229, 3208, 3203, 3204, 3209, 3230, 3218, 3230, 3208, 3231, 3227, 3204, 3214, 3208, 5278, 5251, 5271, 5334, 5249, 5267, 5279, 5334, 5274, 5271, 5274, 5271, 5334, 5334, 5324, 5334, 2864, 2877, 2864, 2877, 2864, 2877, 2940};

    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }

    private ServiceConnection connection = new ServiceConnectionListener(this);

    IdentityService identityProxy = null;
    /**
     * One-shot: after the first countDown, every later await returns immediately.
     */
    CountDownLatch latch = new CountDownLatch(1);

    /**
     * Wall-clock time taken just before bindService, used only in the log line.
     */
    private long bindTime = 0;

    private FingerprintCallback callback;
    private Context context;

    public ServiceConnector(Context context) {
        this.context = context;
    }

    /**
     * A throwing or null callback is logged and never rethrown, so bind's catch cannot send a
     * second report.
     */
    private void notifyResult(boolean success) {
        try {
            if (success) {
                callback.onServiceConnected(identityProxy);
            } else {
                callback.reportFailure();
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
    }

    public final void unbind() {
        if (this.connection != null && this.context != null) {
            try {
                this.context.unbindService(this.connection);
            } catch (IllegalArgumentException e) {
                // The connection was never registered, so there is nothing to release.
                Logger.logException(e);
            }
        }
    }

    public final void bind(FingerprintCallback callback) {
        String packageName = decode(0, 15, 8170);
        long start = System.currentTimeMillis();

        try {
            this.callback = callback;
            // Throws NameNotFoundException when the package is not installed. That skips binding
            // and reports failure through the catch.
            context.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = new Intent(decode(15, 51, 3277));
            // Restricting the intent to one package makes it explicit, which bindService requires
            // from API 21 on.
            intent.setPackage(packageName);

            bindTime = System.currentTimeMillis();
            Logger.logWarning(decode(51, 67, 5366) + bindTime);
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                notifyResult(false);
            } else {
                // The boolean from await is ignored, and success is judged only by identityProxy.
                // For example, a connection at 2500 ms comes too late, and failure is reported.
                latch.await(2000, TimeUnit.MILLISECONDS);
                if (identityProxy == null) {
                    notifyResult(false);
                    return;
                }

                // Cost is measured from start, so it includes the package lookup and the wait: a
                // 40 ms lookup plus a 300 ms wait logs 340.
                long cost = System.currentTimeMillis() - start;
                Logger.logWarning(decode(67, 74, 2908) + Long.toString(cost));
                notifyResult(true);
            }
        } catch (Throwable th) {
            Logger.logException(th);
            notifyResult(false);
        }
    }
}
