package com.kwad.sdk.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHashUtils {
    /** The MD5 of the file as lowercase hex, or "" when it can't be read. */
    public static String getFileHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            return "";
        }
    }
}
