package com.huawei.hms.stats;

/**
 * Holds the channel that StatsConfigHolder committed, for StatsFacade and later updates.
 */
public class ConfigSnapshotStore {
    private static final ConfigSnapshotStore INSTANCE = new ConfigSnapshotStore();

    private StatsChannel channel;

    public static ConfigSnapshotStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setChannel(StatsChannel channel) {
        this.channel = channel;
    }

    public synchronized StatsChannel getChannel() {
        return channel;
    }

    /**
     * The committed channel, or null before a commit.
     */
    public StatsChannel createChannel() {
        return getChannel();
    }

    public boolean isReady() {
        return getChannel() != null;
    }
}
