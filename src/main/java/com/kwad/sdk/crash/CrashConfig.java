package com.kwad.sdk.crash;

import android.content.Context;

/**
 * The crash reporter's settings in force: the config it was started with (an empty one before), the
 * packages whose frames make a crash the SDK's and those whose frames keep it out.
 */
public class CrashConfig {
    private static final CrashConfig INSTANCE = new CrashConfig();

    private CrashReportConfig config = new CrashReportConfig();

    public static CrashConfig getInstance() {
        return INSTANCE;
    }

    public void setConfig(CrashReportConfig config) {
        this.config = config;
    }

    public CrashReportConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return config.context;
    }

    public String[] getTargetPackages() {
        return config.packageNames;
    }

    /** The crash reporter's own package: a crash in its frames is not reported again. */
    public String[] getExcludedPackages() {
        return config.stackPackageNames;
    }

    /** Copies of the crash files go to a dump folder only in a debug build, which this is not. */
    public boolean isDumpEnabled() {
        return false;
    }
}
