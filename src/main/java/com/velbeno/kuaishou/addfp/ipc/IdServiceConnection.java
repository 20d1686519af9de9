package com.velbeno.kuaishou.addfp.ipc;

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
        client.service = BinderStub.asInterface(binder);
        client.latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
