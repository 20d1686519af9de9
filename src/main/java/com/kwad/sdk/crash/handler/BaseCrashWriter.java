/*
 * Holds the state and file handling shared by writers that record crashes as files in one crash
 * directory. init must run first: it sets the directory, reporter and callback, and precomputes
 * the message, temp and marker file names for the current counter value. Each of those names is
 * built from the session id, a separator, the counter and a suffix. A subclass writes the files
 * and implements handleFiles to send them; sendPendingFiles feeds it the pending files once enough
 * accumulate, and copyToDumpDir mirrors the crash tree into an optional dump directory.
 */
package com.kwad.sdk.crash.handler;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.CrashCallback;
import com.kwad.sdk.crash.report.CrashReporter;
import com.kwad.sdk.crash.utils.CrashFileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCrashWriter {

    /**
     * Character codes for decode; each slice is XORed with the key passed alongside its range.
     */
    private static short[] encoded = {1342, 2379, 2305, 2320, 2312, 2325, 8662, 8596, 8599, 8607, 7242, 7182, 7184, 7190,
            7173, 7175, 7169};

    // Decodes an XOR-encoded string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    public static File dumpDir;
    /**
     * Fixed for as long as this class stays loaded, so files written in one process share this
     * prefix and differ only by counter.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    /**
     * Next crash index; the names built in init use whatever value it holds at that moment.
     */
    protected AtomicInteger counter = new AtomicInteger();
    protected File crashDir;
    protected File messageFile;
    protected File tempFile;

    protected File markerFile;

    protected File doneFile;

    protected CrashReporter reporter;
    protected CrashCallback callback;

    /**
     * Static, so the dump directory is shared by every writer; it is created if missing.
     */
    public static void setDumpDir(File dir) {
        dumpDir = dir;

        if (!dir.exists()) {
            dumpDir.mkdirs();
        }
    }

    public final CrashReporter getReporter() {
        return reporter;
    }


    protected abstract void handleFiles(File[] files, CountDownLatch latch);


    public void init(File crClassDir, CrashCallback crashCallback, CrashReporter reporter) {
        crashDir = crClassDir;
        if (!crClassDir.exists()) {
            crashDir.mkdirs();
        }
        // Single-character separator placed between session id and counter in each crash file
        // name.
        String sep = decode(0, 1, 1299);
        messageFile = new File(crashDir, sessionId + sep + counter + decode(1, 6, 2405));
        tempFile = new File(crashDir, sessionId + sep + counter + decode(6, 10, 8696));
        markerFile = new File(crashDir, sessionId + sep + counter + decode(10, 17, 7268));
        this.callback = crashCallback;
        this.reporter = reporter;
    }

    /** The marker the writer made beside a message file: the message's name with the marker's suffix for its own. */
    public static File markerFileOf(File messageFile) {
        // Assumes the name ends with the message suffix: that many characters are cut from the end
        // and the marker suffix is appended, keeping the stem of session id, separator and
        // counter. A name shorter than the suffix makes substring throw.
        String name = messageFile.getName();
        return new File(messageFile.getParentFile(),
                name.substring(0, name.length() - decode(1, 6, 2405).length()) + decode(10, 17, 7268));
    }

    void sendPendingFiles() {

        // listFiles returns null when crashDir is not a readable directory, which the check below
        // covers; crashDir stays null until init runs.
        File[] files = crashDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(decode(0, 5, -19791));
            }

            private short[] encoded = {-19809, -19755, -19772, -19748, -19775};

            // Decodes an XOR-encoded string from the table
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < (end - start); i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });

        // Nothing is sent unless at least three files match.
        if (files != null && files.length > 2) {
            // One count per file. The wait below ends when handleFiles has counted down once per
            // file or after one second, whichever comes first; an implementation that never counts
            // down makes it last the full second.
            CountDownLatch latch = new CountDownLatch(files.length);
            handleFiles(files, latch);

            try {
                latch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                KsLogger.printException(e);
            }

        }
    }


    void copyToDumpDir(File crClassDir) {
        if (dumpDir == null) {
            return;
        }
        if (!dumpDir.exists()) {
            dumpDir.mkdirs();
        }
        try {
            // Copies the directory two levels above crClassDir, not crClassDir itself; a copy
            // failure is only logged.
            CrashFileUtils.copyDirectory(crClassDir.getParentFile().getParentFile(), dumpDir);
        } catch (IOException e) {
            KsLogger.printException(e);
        }
    }

    protected abstract int getCrashType();

}
