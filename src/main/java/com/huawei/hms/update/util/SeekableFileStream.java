/*
 * OutputStream that writes into a RandomAccessFile, whose length is set to an expected size when
 * the stream is opened. seek moves the write position, so a caller can start writing at any
 * offset. write and close delegate straight to the file.
 */
package com.huawei.hms.update.util;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SeekableFileStream extends OutputStream {
    private static short[] encodedStrings = new short[]{(short) 3863, (short) 3846, (short) 3857, (short) 3861, (short) 3840, (short) 3857, (short) 3924, (short) 3924, (short) 3858, (short) 3869, (short) 3864, (short) 3857, (short) 3924, (short) 3847, (short) 3840, (short) 3846, (short) 3857, (short) 3861, (short) 3865, (short) 3924, (short) 3858, (short) 3861, (short) 3869, (short) 3864, (short) 3857, (short) 3856, (short) 5740, (short) 5727, (short) 5712, (short) 5722, (short) 5713, (short) 5715, (short) 5752, (short) 5719, (short) 5714, (short) 5723, (short) 5745, (short) 5707, (short) 5706, (short) 5710, (short) 5707, (short) 5706, (short) 5741, (short) 5706, (short) 5708, (short) 5723, (short) 5727, (short) 5715, (short) 7814, (short) 7811, (short) 7824};
    /**
     * Opened in the constructor and used by every other method. It is closed only by close, or by
     * the constructor on failure.
     */
    private RandomAccessFile file;

    /**
     * The int size limits the length that can be set to Integer.MAX_VALUE bytes. setLength can
     * shorten an existing file as well as extend it.
     */
    public SeekableFileStream(File file, int size) throws IOException {
        String errorMessage = decode(0, 26, 3956);
        String TAG = decode(26, 48, 5694);
        try {
            this.file = new RandomAccessFile(file, decode(48, 51, 7924));
            this.file.setLength((long) size);
        } catch (FileNotFoundException e) {
            HMSLog.e(TAG, errorMessage);
            throw e;
        } catch (IOException e) {
            StreamUtils.closeQuietly(this.file);
            HMSLog.e(TAG, errorMessage);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.file.write(b, off, len);
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low 8 bits are kept: for example 0x1FF is written as the byte 0xFF.
        write(new byte[]{(byte) b}, 0, 1);
    }

    public void seek(long offset) throws IOException {
        // The offset may lie past the current length. A later write there extends the file.
        this.file.seek(offset);
    }

    // Decodes a string from the XOR-encoded table.
    private static String decode(int i, int end, int offset) {
        char[] chars = new char[(end - i)];
        for (int j = 0; j < end - i; j++) {
            chars[j] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(chars);
    }
}
