package com.velbeno.kuaishou.addfp.ipc2;

/** The one IdServiceClient behind IdServiceClient.getInstance(). */
final class ClientHolder {
    static final IdServiceClient instance = new IdServiceClient();
}
