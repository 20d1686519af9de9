/*
 * Keeps a process-wide pool of 65536-byte read buffers so callers can reuse them instead of
 * allocating one per request. obtain() hands out a pooled array or a fresh one, and recycle() puts
 * it back for later use.
 */
package com.huawei.updatesdk.net.http;

import java.util.ArrayDeque;
import java.util.Queue;

import com.huawei.b.a.a.a.util.SdkLogger;

public final class ByteArrayPool {

    private static short[] encodedStrings = {3577, 3522, 3535, 3550, 3578, 3529, 3529, 3546, 3522, 3563, 3540, 3540,
            3543, 7422, 7401, 7392, 7401, 7405, 7423, 7401, 7374, 7413, 7416, 7401, 7423, 7340, 7402, 7405, 7392, 7423,
            7401};

    private static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private static final int MAX_BUFFER_SIZE = 65536;

    private static final int MAX_BUFFER_COUNT = 32;

    private final Queue<byte[]> buffers;

    private ByteArrayPool() {
        buffers = new ArrayDeque<byte[]>(0);
    }

    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    public void recycle(byte[] buffer) {
        // Only arrays of exactly MAX_BUFFER_SIZE are pooled, so every array obtain() returns has
        // that length; arrays of any other size are dropped.
        if(buffer.length != MAX_BUFFER_SIZE) {
            return;
        }

        synchronized (buffers) {
            // Caps retained memory at 32 arrays, 32 × 65536 = 2 MiB; extra buffers are left to the
            // garbage collector.
            if(buffers.size() < MAX_BUFFER_COUNT) {
                if(!buffers.offer(buffer)) {
                    SdkLogger.error(decodeString(0, 13, 3515), decodeString(13, 31, 7308));
                }
            }
        }
    }

    public byte[] obtain() {
        byte[] buffer = null;
        synchronized (buffers) {
            buffer = buffers.poll();
        }
        if(buffer == null) {
            buffer = new byte[MAX_BUFFER_SIZE];
        }
        return buffer;
    } private static String decodeString(int tmpP, int tmpQ, int tmpR) {
        char[] tmpD = new char[(tmpQ - tmpP)];
        for (int i = 0; i < (tmpQ - tmpP); i++) {
            // Each output char is the table element at tmpP + i XOR-ed with tmpR, and tmpQ is
            // exclusive, so (0, 13, ...) yields 13 chars.
            tmpD[i] = (char) (encodedStrings[tmpP + i] ^ tmpR);
        }
        return new String(tmpD);
    }
}
