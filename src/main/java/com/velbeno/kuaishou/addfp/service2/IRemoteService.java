package com.velbeno.kuaishou.addfp.service2;

import android.os.IInterface;
import android.os.RemoteException;

/** The vendor id service that ServiceBinder binds: answers an id for a package, its signature and a scope. */
public interface IRemoteService extends IInterface {
    String queryString(String pkg, String sig, String fp) throws RemoteException;
}
