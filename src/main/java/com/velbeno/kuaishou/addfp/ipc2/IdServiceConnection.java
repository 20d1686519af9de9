package com.velbeno.kuaishou.addfp.ipc2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** IdServiceClient's connection: hands it the bound service and ends its wait. */
final class IdServiceConnection implements ServiceConnection {
    private final IdServiceClient client;

    IdServiceConnection(IdServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.service = IdInterfaceStub.asInterface(binder);
        client.connectedLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
