package com.velbeno.kuaishou.addfp.service;

import android.os.IInterface;

/** The vendor id service that ServiceConnector binds. */
public interface IdentityService extends IInterface {
    String getOaid();
}
