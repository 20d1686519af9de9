package com.velbeno.kuaishou.addfp.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/** The vendor id service that IdServiceClient binds. */
public interface IdService extends IInterface {
    String getId() throws RemoteException;
}
