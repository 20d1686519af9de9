package com.kwad.sdk.crash.report;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.CrashReportConfig;
import com.kwad.sdk.crash.handler.CaughtExceptionReporter;
import com.kwad.sdk.crash.handler.CrashHandler;
import com.kwad.sdk.crash.handler.FileCrashWriter;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.request.ReportEventFactory;
import com.kwad.sdk.crash.report.request.ReportRequest;
import com.kwad.sdk.utils.ThreadUtils;

import java.io.File;
import java.util.Collections;

/**
 * The SDK's crash reporter. init takes the config, sets up the file writer, puts the crash handler in
 * front of the app's and sends the crashes that earlier runs kept; report sends an exception the SDK
 * caught. An instance is what the file writer reports through.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";

    private static volatile boolean initialized;

    /** Sends over the network: called off the main thread. */
    public static synchronized void init(CrashReportConfig config) {
        CrashConfig.getInstance().setConfig(config);
        File crashDir = new File(config.crashDir);
        CrashReporter reporter = new CrashReporter();
        FileCrashWriter.getInstance().init(crashDir, config.callback, reporter);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(config.context));
        }
        initialized = true;
        File[] files = crashDir.listFiles();
        if (files != null) {
            CrashFileReporter fileReporter = new CrashFileReporter();
            fileReporter.setReporter(reporter);
            for (File file : files) {
                fileReporter.reportFile(file);
            }
        }
    }

    public static void report(final Throwable throwable) {
        if (initialized) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    CaughtExceptionReporter.report(throwable);
                }
            });
        }
    }

    public void log(String tag, String msg) {
        KsLogger.debug(tag, msg);
    }

    /** Sends the message at once, as the file writer does when it can't keep a file. */
    public void report(ExceptionMessage message) {
        new ReportRequest().send(Collections.singletonList(ReportEventFactory.create(message)));
    }

    public void reportError(String error, String detail) {
        KsLogger.error(TAG, error + " " + detail);
    }
}
