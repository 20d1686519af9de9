package com.kwad.sdk.crash.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CrashFileUtils {
    /** Copies the folder's files and subfolders into target, which is made if missing. */
    public static void copyDirectory(File source, File target) throws IOException {
        target.mkdirs();
        File[] files = source.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File copy = new File(target, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, copy);
            } else {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
