/*
 * Reports a throwable that was caught rather than left to crash. It builds a
 * CaughtExceptionMessage with a fresh UUID and the throwable's text, lets CrashUtils fill the rest
 * using the configured context, and tags it with exception type 2. The message is then sent
 * straight away as a single-event ReportRequest, with no file written and no stack filter applied.
 */
package com.kwad.sdk.crash.handler;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.model.message.CaughtExceptionMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.ReportEvent;
import com.kwad.sdk.crash.report.request.ReportEventFactory;
import com.kwad.sdk.crash.report.request.ReportRequest;
import com.kwad.sdk.crash.utils.CrashUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CaughtExceptionReporter {
    /**
     * Character codes for decode; each range is XORed with its own key.
     */
    private static short[] encoded = {1310, 1307, 1287, 1284, 1290, 1295, 1355, 1286, 1304, 1292, 1366, 5061, 5112, 5091,
            5093, 5104, 5108, 5097, 5103, 5102, 5059, 5103, 5100, 5100, 5093, 5091, 5108, 5103, 5106};

    // Decodes an XOR-encoded string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    public static void report(Throwable throwable) {
        CaughtExceptionMessage caughtExceptionMessage = new CaughtExceptionMessage();
        caughtExceptionMessage.mLogUUID = UUID.randomUUID().toString();
        // throwable must be non-null, since toString is called on it directly.
        caughtExceptionMessage.mCrashDetail = throwable.toString();
        CrashUtils.fillExceptionMessage(
                throwable, caughtExceptionMessage,
                CrashConfig.getInstance().getContext());
        CrashUtils.setExceptionType(caughtExceptionMessage, getReportType());
        reportMessage(caughtExceptionMessage);
    }

    private static int getReportType() {
        // Type 2 marks caught exceptions here; FileCrashWriter reports its crashes as type 1.
        return 2;
    }

    private static void reportMessage(ExceptionMessage message) {
        String msg = decode(0, 11, 1387) + message;
        KsLogger.debug(decode(11, 29, 4992), msg);
        // A one-element list, because ReportRequest.send takes a list of events.
        List<ReportEvent> reportEventList = new ArrayList<>(1);
        reportEventList.add(ReportEventFactory.create(message));
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.send(reportEventList);
    }
}
