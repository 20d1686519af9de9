package com.velbeno.kuaishou.addfp.deviceid.client;

import android.os.IInterface;

/** What a vendor service binding reports: the bound service, or that none came. */
public interface FingerprintCallback {
    void onServiceConnected(IInterface service);

    void reportFailure();
}
