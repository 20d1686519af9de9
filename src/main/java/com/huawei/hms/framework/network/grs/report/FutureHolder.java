package com.huawei.hms.framework.network.grs.report;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.query.GrsResponse;

import java.util.concurrent.Future;

/**
 * A GRS query that callers with the same key share for five minutes after it started.
 */
public class FutureHolder {
    private static final long VALID_MILLIS = 300000L;

    private final Future<GrsResponse> future;
    private final long startedAt = SystemClock.elapsedRealtime();

    public FutureHolder(Future<GrsResponse> future) {
        this.future = future;
    }

    public Future<GrsResponse> getFuture() {
        return future;
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() - startedAt <= VALID_MILLIS;
    }
}
