package com.velbeno.kuaishou.addfp.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** RemoteServiceConnector's connection: hands it the bound service and ends its wait. */
final class ConnectionListener implements ServiceConnection {
    private final RemoteServiceConnector connector;

    ConnectionListener(RemoteServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        connector.service = IdentityStub.asInterface(binder);
        connector.latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.service = null;
    }
}
