package com.kwad.sdk.crash.report;

import com.kwad.sdk.crash.handler.BaseCrashWriter;
import com.kwad.sdk.crash.report.request.ReportEventFactory;
import com.kwad.sdk.crash.report.request.ReportRequest;
import com.kwad.sdk.crash.utils.CrashUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;

/** Sends crash files to the crash server; a file the server took is removed with the writer's marker beside it, one it didn't stays for a later try. */
public class CrashFileReporter {
    private static final String TAG = "CrashFileReporter";

    private CrashReporter reporter;

    public void setReporter(CrashReporter reporter) {
        this.reporter = reporter;
    }

    public void reportFile(File file) {
        JSONObject message;
        try {
            message = new JSONObject(CrashUtils.readFile(file));
        } catch (Exception e) {
            // not a message file (the writer's markers are empty)
            return;
        }
        if (new ReportRequest().send(Collections.singletonList(ReportEventFactory.create(message)))) {
            file.delete();
            BaseCrashWriter.markerFileOf(file).delete();
            reporter.log(TAG, "reported " + file.getName());
        } else {
            reporter.log(TAG, "kept for a later try: " + file.getName());
        }
    }
}
