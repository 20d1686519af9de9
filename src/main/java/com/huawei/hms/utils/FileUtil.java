package com.huawei.hms.utils;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.b.a.a.a.util.HexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the HMS pieces.
 */
public final class FileUtil {
    private FileUtil() {}

    /**
     * Returns true when the SHA-256 of the file, in hex, is the given hash (case ignored).
     */
    public static boolean verifyHash(String hash, File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return HexUtil.toHex(digest.digest()).equalsIgnoreCase(hash);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
