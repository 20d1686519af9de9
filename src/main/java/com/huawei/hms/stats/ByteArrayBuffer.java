package com.huawei.hms.stats;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer that grows as chunks are appended.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {
    public ByteArrayBuffer(int capacity) {
        super(capacity);
    }

    public void append(byte[] bytes, int length) {
        write(bytes, 0, length);
    }
}
