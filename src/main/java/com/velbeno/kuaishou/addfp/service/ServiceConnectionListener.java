/*
 * Receives connection events for a ServiceConnector. It publishes the connected service into the
 * connector's identityProxy field, then releases the connector's latch so that a blocked bind can
 * go on. A disconnect clears the field again.
 */
package com.velbeno.kuaishou.addfp.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

final class ServiceConnectionListener implements ServiceConnection {
    private static short[] encodedStrings = {-17866, -17862, -17864, -17797, -17888, -17862, -17871, -17860, -17882, -17797, -17862, -17883, -17872, -17861, -17871, -17872, -17885, -17860, -17866, -17872, -17797, -17868, -17860, -17871, -17863, -17797, -17894, -17883, -17872, -17861, -17903, -17872, -17885, -17860, -17866, -17872, -17892, -17871, -17872, -17861, -17887, -17860, -17869, -17860, -17872, -17881, -17914, -17872, -17881, -17885, -17860, -17866, -17872};

    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }

        return new String(result);
    }

    private ServiceConnector connector;

    ServiceConnectionListener(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            IdentityService service;
            // A null binder still releases the latch below. bind then wakes at once and reports
            // failure instead of waiting out its 2000 ms.
            if (binder == null) {
                service = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(decode(0, 53, -17835));
                // An in-process IdentityService is used directly; any other binder is wrapped in
                // IdentityServiceProxy for cross-process calls.
                service = localInterface != null && localInterface instanceof IdentityService ? (IdentityService) localInterface : new IdentityServiceProxy(binder);
            }
            // The field is written before countDown. Since actions before countDown happen-before
            // a successful await return, the thread woken in bind sees the new value.
            connector.identityProxy = service;
            if (connector.latch != null) {
                connector.latch.countDown();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // This only clears the reference. The latch is not reset, so a later bind on the same
        // connector does not wait for a reconnect.
        connector.identityProxy = null;
    }
}
