/*
 * A static entry point that lazily gets one StatsChannel from ConfigSnapshotStore and routes calls
 * to it. Each call checks the channel again, because createChannel may return null, and a null
 * result is retried on the next call. flush and report also require the user to be unlocked, and
 * report accepts types 0 and 1 only.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

import java.util.LinkedHashMap;

public abstract class StatsFacade {
    private static short[] encodedStrings = {8143, 8170, 8191, 8170, 8107, 8191, 8178, 8187, 8174, 8107, 8165, 8164, 8107, 8167, 8164, 8165, 8172, 8174, 8185, 8107, 8168, 8164, 8167, 8167, 8174, 8168, 8191, 8184, 8107, 8185, 8170, 8165, 8172, 8174, 8101, 8191, 8178, 8187, 8174, 8113, 8107, 5594, 5599, 5569, 5601, 5590, 5593};

    // XOR-decodes the slice [i, i2) of encodedStrings with key i3
    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedStrings[i + i4] ^ i3);
        }
        return new String(cArr);
    }

    private static StatsChannel channel;

    /**
     * Synchronized so that concurrent first calls create a single channel; a null result leaves
     * the field null so the next call tries again.
     */
    private static synchronized StatsChannel getChannel() {
        if (channel == null) {
            channel = ConfigSnapshotStore.getInstance().createChannel();
        }
        return channel;
    }

    public static void flush() {
        if (getChannel() != null && UserUnlockState.getInstance().isUserUnlocked()) {
            // Type -1 goes to StatsChannel.reportEvent, which makes no config check.
            StatsFacade.channel.reportEvent(-1);
        }
    }

    public static void report(int i, String str, LinkedHashMap<String, String> linkedHashMap) {
        if (getChannel() != null && UserUnlockState.getInstance().isUserUnlocked()) {
            // Any other type, 2 and 3 included, is only debug-logged, so checkConfig's type 2 path
            // is never reached through report.
            if (i == 1 || i == 0) {
                StatsFacade.channel.onEvent(i, str, linkedHashMap);
            } else {
                SdkLogger.debug(decode(41, 47, 5554), decode(0, 41, 8075) + i);
            }
        }
    }

    @Deprecated
    public static void initialize(Context context, String str, String str2) {
        if (getChannel() != null) {
            StatsFacade.channel.reportWithValue(context, str, str2);
        }
    }

    /**
     * Reflects whether ConfigSnapshotStore is ready, not whether a channel exists.
     */
    public static boolean isEnabled() {
        return ConfigSnapshotStore.getInstance().isReady();
    }
}
