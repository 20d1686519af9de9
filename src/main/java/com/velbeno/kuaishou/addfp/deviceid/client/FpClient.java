package com.velbeno.kuaishou.addfp.deviceid.client;

import android.os.IInterface;

import com.velbeno.kuaishou.addfp.deviceid.result.FpResultReceiver;

/** A vendor id client: binds its vendor's id service and reads the id from it. */
public interface FpClient extends IInterface {
    /** Binds (blocking) and reports the outcome to the client's receiver. */
    void register(FpResultReceiver receiver);

    String getOaid();

    boolean isSupported();

    boolean isLimited();

    void unbind();
}
