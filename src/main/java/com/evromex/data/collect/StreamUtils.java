package com.evromex.data.collect;

import java.io.Closeable;

public class StreamUtils {

        /** Closes each one that is there, ignoring failures. */
        public static void closeQuietly(Closeable... closeables) {
                for (Closeable closeable : closeables) {
                        if (closeable == null) {
                                continue;
                        }
                        try {
                                closeable.close();
                        } catch (Exception ignored) {
                        }
                }
        }
}
