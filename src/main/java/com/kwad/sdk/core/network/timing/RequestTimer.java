/*
 * Times one request in up to three phases on the uptime clock: markStart, markFirstStamp and
 * markSecondStamp record stamps in that order, and report turns them into a RequestMetrics, sends
 * it to ReportHelper and logs its text. A stamp that was never set stays 0, and every duration
 * that depends on it is reported as 0 rather than as a meaningless difference.
 */
package com.kwad.sdk.core.network.timing;

import android.os.SystemClock;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;

public class RequestTimer {
    private static short[] encodedStrings = {2807, 2780, 2765, 2766, 2774, 2763, 2770, 2804, 2774, 2775, 2768, 2765, 2774, 2763,
            2795, 2780, 2778, 2774, 2763, 2781, 2780, 2763};
    private String apiName;
    /**
     * Starts empty, so a report without setDetail carries an empty string rather than null.
     */
    private String detail = "";
    private long startTime;
    private long firstStamp;
    private long secondStamp;

    // XOR-decodes the characters in [start, end) of encodedStrings with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

    public void markStart() {
        // uptimeMillis does not follow wall-clock changes, so differences between stamps never
        // jump backward.
        startTime = SystemClock.uptimeMillis();
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void markFirstStamp() {
        firstStamp = SystemClock.uptimeMillis();
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void markSecondStamp() {
        secondStamp = SystemClock.uptimeMillis();
    }

    public void report() {
        RequestMetrics requestMetrics = new RequestMetrics();
        requestMetrics.apiName = apiName;
        long now = SystemClock.uptimeMillis();
        // Example: start 1000, first 1200, second 1500 and now 1800 give a total of 800 and phases
        // of 200, 300 and 300.
        requestMetrics.totalCost = (startTime) == 0 ? 0 : (now - startTime);
        // A phase is 0 whenever either of its end stamps is missing.
        requestMetrics.phaseOneCost = (firstStamp == 0 || startTime == 0) ? 0 : (firstStamp - startTime);
        requestMetrics.phaseTwoCost = (secondStamp == 0 || firstStamp == 0) ? 0 : (secondStamp - firstStamp);
        requestMetrics.phaseThreeCost = (secondStamp) == 0 ? 0 : (now - secondStamp);
        requestMetrics.detail = detail;
        ReportHelper.reportRequestMetrics(requestMetrics);
        // The log tag is built from all 22 table entries.
        KsLogger.debug(decode(0, 22, 2745), requestMetrics.toString());
    }
}
