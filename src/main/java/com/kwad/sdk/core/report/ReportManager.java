package com.kwad.sdk.core.report;

/**
 * The content pages' report session. ReportHelper and AdLogReporter send each report as it comes, so nothing
 * waits here when a page closes: clear (a detail page) and release (the home feed) end the session.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }

    public void release() {
        clear();
    }
}
