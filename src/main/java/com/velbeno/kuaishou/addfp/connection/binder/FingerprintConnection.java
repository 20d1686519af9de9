package com.velbeno.kuaishou.addfp.connection.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** FingerprintClient's connection: hands it the bound service and ends its wait. */
final class FingerprintConnection implements ServiceConnection {
    private final FingerprintClient client;

    FingerprintConnection(FingerprintClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.service = FingerprintStub.asInterface(binder);
        client.connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
