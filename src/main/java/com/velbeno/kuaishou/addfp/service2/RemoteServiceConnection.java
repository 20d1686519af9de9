package com.velbeno.kuaishou.addfp.service2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** ServiceBinder's connection: hands it the bound service and ends its wait. */
final class RemoteServiceConnection implements ServiceConnection {
    private final ServiceBinder binder;

    RemoteServiceConnection(ServiceBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder.service = ServiceStub.asInterface(service);
        binder.connectedLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder.service = null;
    }
}
