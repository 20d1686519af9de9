/*
 * Singleton writer that turns a crash into files in the crash directory and then hands those files
 * to the reporter. saveCrash numbers each crash from the shared counter, fills the message through
 * CrashUtils and notifies the callback. Its finally block writes the message JSON, a marker and
 * the temp file, optionally copies everything to the dump directory, and sends either this file
 * alone or all pending files. If the crash directory cannot be created, the message is reported
 * directly instead of being written.
 */
package com.kwad.sdk.crash.handler;

import android.content.Context;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.CrashCallback;
import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.CrashFileReporter;
import com.kwad.sdk.crash.report.CrashReporter;
import com.kwad.sdk.crash.utils.CrashUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public final class FileCrashWriter extends BaseCrashWriter {

    /**
     * Character codes for decode; the log texts, file suffixes and dump path all come from slices
     * of this table, each with its own key.
     */
    private static short[] encoded = {5312, 5335, 5328, 5330, 5313, 5335, 5276, 5336, 5316, 5330, 5335, 5356, 5334, 5323,
            5276, 5337, 5330, 5317, 5330, 5356, 5328, 5313, 5330, 5312, 5339, 5276, 5335, 5318, 5342, 5315, 3000, 2995,
            2980, 2995, 2957, 2993, 2976, 2995, 2977, 3002, 2957, 3007, 3001, 2998, 3003, 2976, 2957, 2996, 2995, 3003,
            3006, 9728, 9733, 9753, 9754, 9748, 9745, 9744, 9735, 9819, 9728, 9733, 9753, 9754, 9748, 9745, 9776, 9731,
            9744, 9755, 9729, 9821, 9752, 9744, 9734, 9734, 9748, 9746, 9744, 9820, 9806, 8019, 8024, 8015, 8024, 8038,
            8026, 8011, 8024, 8010, 8017, 8038, 8029, 8012, 8020, 8009, 8038, 8028, 8011, 8011, 8022, 8011, 203, 203,
            203, 203, 203, 203, 198, 198, 172, 135, 144, 135, 198, 165, 148, 135, 149, 142, 198, 174, 135, 150, 150,
            131, 136, 131, 130, 198, 164, 131, 129, 143, 136, 198, 203, 203, 203, 203, 203, 203, 236, 8025, 8036, 8063,
            8057, 8044, 8040, 8053, 8051, 8050, 8031, 8051, 8048, 8048, 8057, 8063, 8040, 8051, 8046, 6318, 6335, 6312,
            6316, 6329, 6312, 6381, 4715, 4653, 4650, 4642, 4647, 4654, 4655, 4714, 4673, 2502, 8708, 8782, 8799, 8775,
            8794, 3194, 3128, 3131, 3123, 566, 626, 620, 618, 633, 635, 637};

    // Decodes an XOR-encoded string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    private FileCrashWriter() {

    }

    public static FileCrashWriter getInstance() {
        // Holder idiom: the instance is created when SingletonHolder is first loaded, which the
        // JVM does once and thread-safely.
        return SingletonHolder.instance;
    }

    @Override
    public void init(final File crClassDir, final CrashCallback crashCallback, final CrashReporter reporter) {
        super.init(crClassDir, crashCallback, reporter);

        if (CrashConfig.getInstance().isDumpEnabled()) {
            // The dump directory is a fixed path, set only when dumping is enabled at the time
            // init runs.
            setDumpDir(new File(decode(0, 30, 5299)));
        }
    }

    public void saveCrash(final Throwable throwable, ExceptionMessage crashMessage, final Context context) {
        saveCrash(throwable, crashMessage, context, false);
    }

    public void saveCrash(final Throwable throwable, ExceptionMessage crashMessage, final Context context, boolean immediately) {
        String tempMsg = decode(30, 51, 3026);
        String reportMsg = decode(51, 81, 9845);
        String errorMsg = decode(81, 102, 7993);
        String crashMsg = decode(102, 143, 230);
        String tag = decode(143, 161, 7964);
        // Each call claims a distinct index, so concurrent crashes never share file names.
        int current = counter.getAndIncrement();
        // Fields are copied into locals so the finally block works with the files and reporter of
        // this call.
        File tempMessageFile = messageFile;
        File tempTempFile = tempFile;
        File tempMarkerFile = markerFile;
        File tempDneFile = doneFile;
        CrashReporter tempReporter = getReporter();
        boolean logwriteStatus = true;
        try {
            crashMessage.mCrashDetail = throwable.toString();
            final File file = crashDir;
            // If the directory is missing and cannot be made, the message is not written and goes
            // to the direct-report branch below.
            if (!file.exists() && !file.mkdirs()) {
                crashMessage.mErrorMessage = crashMessage.mErrorMessage + decode(161, 168, 6349) + getInstance().crashDir.getPath() + decode(168, 177, 4683);
                logwriteStatus = false;
            }

            String sep = decode(177, 178, 2539);
            // Crash 0 reuses the names init built, which match when init ran before any save; any
            // other index gets fresh names. For example, the third crash, index 2, uses session
            // id, separator, 2 and the suffix.
            if (tempMessageFile == null || current != 0) {
                tempMessageFile = new File(crashDir, sessionId + sep + current + decode(178, 183, 8746));
            }
            if (tempTempFile == null || current != 0) {
                tempTempFile = new File(crashDir, sessionId + sep + current + decode(183, 187, 3156));
            }
            if (tempMarkerFile == null || current != 0) {
                tempMarkerFile = new File(crashDir, sessionId + sep + current + decode(187, 194, 536));
            }

            CrashUtils.fillExceptionMessage(throwable, crashMessage, context);

            CrashUtils.setExceptionType(crashMessage, getCrashType());

            // The callback sees the filled message before it is written; if it throws, the error
            // is appended to mErrorMessage and writing still happens.
            if (callback != null) {
                callback.onCrash(getCrashType(), crashMessage);
            }
        } catch (Throwable tx) {
            // A failure above is recorded in the message itself rather than stopping the save.
            crashMessage.mErrorMessage = crashMessage.mErrorMessage + tx;
        } finally {
            try {
                // Runs even when filling the message failed, so a partial message is still stored
                // or reported.
                String msgData = crashMessage.toJson().toString();
                if (logwriteStatus) {
                    CrashUtils.writeFile(tempMessageFile, msgData);
                    CrashUtils.createMarkerFile(tempMarkerFile);
                    CrashUtils.handleTempFile(tempTempFile);
                    if (CrashConfig.getInstance().isDumpEnabled()) {
                        copyToDumpDir(crashDir);
                    }
                    if (tempReporter != null) {
                        tempReporter.log(tag, crashMsg + crashMessage);
                        // immediately sends only this crash's message file, with no latch;
                        // otherwise pending files are swept, which sends only when more than two
                        // exist.
                        if (immediately) {
                            handleFiles(new File[]{tempMessageFile}, null);
                        } else {
                            sendPendingFiles();
                        }
                    }

                    CrashUtils.handleDoneFile(tempDneFile);

                } else {
                    // Without a usable directory nothing is saved, so the message goes out at once
                    // through report, reportError and log.
                    if (tempReporter != null) {
                        KsLogger.debug(tag, reportMsg);
                        tempReporter.report(crashMessage);
                        tempReporter.reportError(tempMsg, msgData);
                        tempReporter.log(tag, crashMsg + crashMessage);
                    }
                }
            } catch (Throwable th) {
                // A failure while writing or sending is reported with its stack trace when a
                // reporter exists.
                if (tempReporter != null) {
                    try {
                        tempReporter.reportError(errorMsg, CrashUtils.getStackTraceString(th));
                    } catch (Exception ex) {
                        // reporting the failure must not throw out of the crash path
                    }
                }
            }
        }
    }

    private static class SingletonHolder {
        private static final FileCrashWriter instance = new FileCrashWriter();
    }

    @Override
    protected void handleFiles(File[] files, CountDownLatch latch) {
        // A fresh reporter per call, bound to the current one. The latch is never touched, which
        // is why the immediate path can pass null.
        CrashFileReporter crashFileReporter = new CrashFileReporter();
        crashFileReporter.setReporter(getReporter());
        for (File file : files) {
            crashFileReporter.reportFile(file);
        }
    }

    @Override
    protected int getCrashType() {
        // Type 1 sets these saved crashes apart from the caught exceptions that
        // CaughtExceptionReporter sends as type 2.
        return 1;
    }
}
