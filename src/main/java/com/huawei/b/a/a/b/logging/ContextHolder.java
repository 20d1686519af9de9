package com.huawei.b.a.a.b.logging;

import android.content.Context;

/**
 * Keeps the application context that CertificateCache was last given.
 */
public final class ContextHolder {
    private static Context context;

    private ContextHolder() {}

    public static synchronized void set(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized Context get() {
        return context;
    }
}
