package com.velbeno.kuaishou.addfp.ipc2;

import android.os.IInterface;
import android.os.RemoteException;

/** The vendor id service that IdServiceClient binds. */
public interface IdInterface extends IInterface {
    String getIdentifier() throws RemoteException;

    boolean isSupported() throws RemoteException;

    void release() throws RemoteException;
}
