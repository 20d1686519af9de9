package com.velbeno.kuaishou.addfp.stats.report;

import com.velbeno.kuaishou.addfp.android.binder.Logger;

/** The library's usage stats: each fingerprint that is built afresh is counted and logged. */
public final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    private int builds;

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report() {
        builds++;
        Logger.logMessage("fingerprint builds: " + builds);
    }
}
