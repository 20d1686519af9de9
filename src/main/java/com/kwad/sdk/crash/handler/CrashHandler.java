/*
 * Handles uncaught exceptions. The first one to arrive is written to file through FileCrashWriter
 * when StackFilter judges it an SDK crash, and later ones are only logged. Each one is then passed
 * on to the handler that was the default when this object was built.
 */
package com.kwad.sdk.crash.handler;

import android.content.Context;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.crash.filter.StackFilter;
import com.kwad.sdk.crash.model.message.JavaExceptionMessage;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * Character codes for decode; each slice XORed with its key gives one log text.
     */
    private static short[] encoded = {-29370, -29317, -29344, -29338, -29325, -29321, -29334, -29332, -29331, -29376, -29332,
            -29329, -29329, -29338, -29344, -29321, -29332, -29327, -27989, -27972, -27981, -3667, 4431, -27944, -28019,
            -28010, -28005, -28007, -28019, -28001, -28016, -28020, -27971, -28032, -28005, -28003, -28024, -28020,
            -28015, -28009, -28010, -27944, -1637, -14896, -13316, -6402, -27944, -28003, -28032, -27963, -28984,
            -28972, -28978, -28967, -28963, -28968, -29055, -26287, -26348, -26359, -26292};

    // Decodes an XOR-encoded string from the table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Set on the first exception and never cleared; after that, exceptions are only logged.
     */
    private volatile boolean handling = false;

    public CrashHandler(Context context) {
        // Captured at construction, so this is whichever default handler existed before this
        // object was created.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            String tag = decode(0, 18, -29437);
            if (!handling) {
                handling = true;

                KsLogger.debug(tag, decode(50, 57, -28996) + t + decode(57, 61, -26255) + e.getMessage());
                // Only throwables whose stack mentions a target package, and no excluded one in
                // the same layer, are saved.
                if (e != null && StackFilter.isSdkCrash(e)) {
                    FileCrashWriter.getInstance().saveCrash(e, new JavaExceptionMessage(), context);
                }
            } else {
                KsLogger.debug(tag, decode(18, 50, -27912) + e.getMessage());
            }
        } catch (Throwable ignored) {
            // failures while handling must not keep the default handler from running
        } finally {
            // Runs on every path, including when saving threw, so the previous handler always gets
            // the exception.
            defaultHandler.uncaughtException(t, e);
        }
    }

}
