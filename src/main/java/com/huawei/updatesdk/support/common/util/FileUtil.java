package com.huawei.updatesdk.support.common.util;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.lookup.text.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Deletes downloads and checks a downloaded file's digest.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /**
     * The file's SHA-256 digest, as hex, or null (logged under the caller's tag) when it can't be read.
     */
    public static String getFileDigest(String path, String tag) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            SdkLogger.warn(tag, e.toString());
            return null;
        } finally {
            FileUtils.closeQuietly(in);
        }
    }
}
