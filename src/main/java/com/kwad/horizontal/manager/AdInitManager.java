package com.kwad.horizontal.manager;

/** Whether the user has agreed to play videos on mobile data: asked once a process, on the first video off Wi-Fi. */
public class AdInitManager {
    private static volatile boolean mobileNetworkPlayConfirmed;

    public static boolean needMobileNetworkConfirm() {
        return !mobileNetworkPlayConfirmed;
    }

    public static void markMobileNetworkPlayConfirmed() {
        mobileNetworkPlayConfirmed = true;
    }
}
