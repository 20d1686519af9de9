package com.huawei.updatesdk.support.download.app;

import android.content.Context;

/**
 * The update SDK's one holder of the application context.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    private AppContext() {}

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Context getContext() {
        return context;
    }

    /**
     * The app's cache folder, or null before a context is set.
     */
    public String getTempDir() {
        Context ctx = getContext();
        return ctx == null ? null : ctx.getCacheDir().getAbsolutePath();
    }
}
