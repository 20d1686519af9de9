package com.kwad.sdk.core.video.player;

import android.text.TextUtils;

import com.kwai.video.ksvodplayerkit.KSVodPlayerCoreInitConfig;

/** Whether the Kuaishou player kit can be used: the SDK has set it up with the player config its server sent. */
public class PlayerSupport {
    public static boolean isAvailable() {
        return !TextUtils.isEmpty(KSVodPlayerCoreInitConfig.getPlayerConfig());
    }
}
