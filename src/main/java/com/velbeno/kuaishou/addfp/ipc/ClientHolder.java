package com.velbeno.kuaishou.addfp.ipc;

/** The one IdServiceClient that every AddFpClient adapter shares. */
final class ClientHolder {
    static final IdServiceClient client = new IdServiceClient();
}
