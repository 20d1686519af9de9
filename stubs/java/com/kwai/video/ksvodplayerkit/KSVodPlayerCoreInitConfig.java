package com.kwai.video.ksvodplayerkit;

/**
 * Stand-in for the Kuaishou video player kit's start-up config (a player, which no registry
 * serves): it keeps the player config that the SDK's server sends, for a player to read.
 */
public class KSVodPlayerCoreInitConfig {
    private static volatile String playerConfig;

    public static void updatePlayerConfig(String config) {
        playerConfig = config;
    }

    public static String getPlayerConfig() {
        return playerConfig;
    }
}
