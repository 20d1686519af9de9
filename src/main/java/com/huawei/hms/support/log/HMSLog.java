package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.support.log.chain.ChainedLogger;

/**
 * The HMS pieces' log: every line goes through the sink chain.
 */
public final class HMSLog {
    private static final String MODULE = "HMSSDK";
    private static final HMSLogSink SINK = new ChainedLogger();

    private HMSLog() {}

    public static void i(String tag, String msg) {
        SINK.printLog(MODULE, Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        SINK.printLog(MODULE, Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        SINK.printLog(MODULE, Log.ERROR, tag, msg);
    }
}
