package com.velbeno.kuaishou.addfp.deviceid.result;

import com.velbeno.kuaishou.addfp.deviceid.client.FpClient;

/** Receives a vendor id client's outcome: whether it has an id, and the client to read it from. */
public interface FpResultReceiver {
    void onResult(boolean supported, FpClient client);
}
