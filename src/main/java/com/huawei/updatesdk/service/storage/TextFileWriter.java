package com.huawei.updatesdk.service.storage;

import com.huawei.updatesdk.lookup.text.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a small text file, replacing what it held.
 */
public final class TextFileWriter {
    private TextFileWriter() {
    }

    public static boolean write(String path, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
