package com.kwad.sdk.crash.utils;

import java.io.Closeable;

public class IoUtils {
    /** Closes closeable, if any, and ignores a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do: the stream is done with
            }
        }
    }
}
