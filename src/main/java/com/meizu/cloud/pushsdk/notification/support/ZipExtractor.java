/*
 * Unpacks every file entry of a zip archive under a target directory and returns the number of
 * bytes written, with 0 meaning failure. extract drives extractEntries, which streams each entry
 * to disk through copyStream. It then moves the files out of the folder named by the first entry's
 * leading path segment into the target, and finally deletes the archive. Every log text is rebuilt
 * at run time by decode from a shared numeric table.
 */
package com.meizu.cloud.pushsdk.notification.support;

import android.os.SystemClock;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Each instance is bound to one archive and one target directory, fixed in the constructor. The
 * archive file is deleted after the first extraction attempt, so an instance is meant for a single
 * use.
 */
public class ZipExtractor {

    /**
     * Log texts are kept as slices of this table, and each slice is turned back into text by
     * decode with its own key.
     */
    private static short[] encodedStrings = {105, 84, 88, 94, 77, 79, 88, 12, 65, 101, 66, 92, 89, 88, 12, 74, 69, 64, 73, 12, 17,
            12, 8777, 8826, 8803, 8790, 8811, 8807, 8801, 8818, 8816, 8807, 8775, 8818, 8800, 8824, 7385, 7396, 7400,
            7406, 7421, 7423, 7400, 7356, 7409, 7379, 7401, 7400, 7404, 7401, 7400, 7356, 7418, 7413, 7408, 7417, 7356,
            7329, 7356, 7861, 7858, 7922, 7871, 7856, 7859, 7855, 7865, 7924, 7925, 7932, 7829, 7827, 7833, 7844, 7871,
            7865, 7852, 7848, 7861, 7859, 7858, 7932, 7865, 7905, 8392, 8402, 8403, 8329, 8388, 8395, 8392, 8404, 8386,
            8335, 8334, 8327, 8430, 8424, 8418, 8415, 8388, 8386, 8407, 8403, 8398, 8392, 8393, 8327, 8386, 8346, 8923,
            8936, 8945, 8900, 8953, 8949, 8947, 8928, 8930, 8949, 8917, 8928, 8946, 8938, 1432, 1445, 1449, 1455, 1468,
            1470, 1449, 1464, 1465, 1533, 1428, 1426, 1432, 1445, 1470, 1464, 1453, 1449, 1460, 1458, 1459, 1511, 8056,
            7993, 7998, 7980, 7997, 7978, 8056, 7997, 7968, 7980, 7978, 7993, 7995, 7980, 7997, 7996, 8054, 9474, 9521,
            9512, 9501, 9504, 9516, 9514, 9529, 9531, 9516, 9484, 9529, 9515, 9523, 5211, 5242, 5235, 5242, 5227, 5242,
            5183, 5241, 5238, 5235, 5242, 5157, 1745, 1779, 1788, 1717, 1766, 1714, 1782, 1783, 1790, 1783, 1766, 1783,
            1714, 1780, 1787, 1790, 1783, 1704, 1789, 8304, 8269, 8257, 8263, 8276, 8278, 8257, 8272, 8273, 8213, 8316,
            8314, 8304, 8269, 8278, 8272, 8261, 8257, 8284, 8282, 8283, 8207, 823, 772, 797, 808, 789, 793, 799, 780,
            782, 793, 825, 780, 798, 774, 9921, 9921, 9920, 8157, 8166, 8187, 8169, 8174, 8173, 8104, 8178, 8161, 8184,
            8104, 8174, 8161, 8164, 8173, 8975, 9010, 9022, 9016, 9003, 9001, 9022, 9066, 9022, 9007, 8999, 9018, 9066,
            9006, 8995, 9016, 9007, 9001, 9022, 8997, 9016, 9011, 9079, 7512, 7540, 7550, 7536, 7477, 7505, 7536, 7526,
            7521, 7548, 7547, 7540, 7521, 7548, 7546, 7547, 7477, 7537, 7548, 7527, 7536, 7542, 7521, 7546, 7527, 7532,
            7464, 7819, 7849, 7846, 7919, 7868, 7912, 7845, 7849, 7843, 7853, 7912, 7852, 7853, 7867, 7868, 7841, 7846,
            7849, 7868, 7841, 7847, 7846, 7912, 7852, 7841, 7866, 7853, 7851, 7868, 7847, 7866, 7857, 7925, 9231, 9266,
            9278, 9272, 9259, 9257, 9278, 9263, 9262, 9322, 9231, 9266, 9257, 9263, 9274, 9278, 9251, 9253, 9252, 9322,
            5938, 5889, 5912, 5933, 5904, 5899, 5901, 5912, 5916, 5889, 5895, 5894, 5960, 5970, 865, 860, 848, 854, 837,
            839, 848, 772, 834, 845, 840, 833, 772, 1348, 1352, 1341, 1307, 1293, 1340, 1281, 1285, 1293, 1352, 1365};

    /**
     * Builds a string of end - start characters, from index start inclusive to end exclusive, each
     * being the table value XORed with key and cast to char. If end is less than start, the array
     * allocation throws; an index past the table throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int end, int key) {

        char[] ca = new char[end-start];

        for(int i=0; i < (end - start); ++i) {
            ca[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(ca);
    }

    private final File zipFile;
    private final File targetDir;

    /**
     * The absolute form is used only in extractEntries, where it is compared as a string against
     * the path built from targetDir and the leading folder name.
     */
    private final String targetDirPath;

    /**
     * Only builds File objects and logs them, without touching the disk, so a missing archive
     * shows up only later, when ZipFile opens it.
     */
    public ZipExtractor(String zipFilePath, String targetPath) {
        zipFile = new File(zipFilePath);
        targetDir = new File(targetPath);
        targetDirPath = targetDir.getAbsolutePath();
        DebugLogger.i(decode(22,36,8723),decode(0,22,44) + zipFile.toString());
        DebugLogger.i(decode(22,36,8723),decode(36,59,7324) + targetDir.toString());
    }

    /**
     * Copies all of in to out in chunks of up to 8192 bytes and returns the byte count, or -1 if a
     * read or write throws. For example, a 20000-byte entry read as 8192, 8192 and 3616 returns
     * 20000. Both streams are closed whatever happens, and errors from close are only logged. The
     * total is an int, so past Integer.MAX_VALUE it wraps negative, which the caller treats as
     * failure.
     */
    private int copyStream(InputStream in, OutputStream out) {

        String inStr = decode(59,84,7900);
        String outStr = decode(84,110,8359);
        String tag = decode(110,124,8833);

        int total = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(in, 8192);
        BufferedOutputStream bos = new BufferedOutputStream(out, 8192);
        int count;
        try {
            while ((count = bis.read(buffer, 0, 8192)) != -1) {
                bos.write(buffer, 0, count);
                total += count;
            }
            // Flushing inside the try makes a failed final write return -1; if it were left to
            // close in finally, the error would only be logged.
            bos.flush();
        } catch (IOException e) {
            DebugLogger.e(tag, decode(124,146,1501) + e.toString());
            total = -1;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                DebugLogger.e(tag, outStr + e.toString());
            }
            try {
                bis.close();
            } catch (IOException e) {
                DebugLogger.e(tag, inStr + e.toString());
            }
        }
        return total;
    }

    /**
     * Never throws; a failed delete is only logged, together with the archive path.
     */
    private void deleteZipFile() {
        if (zipFile != null && zipFile.exists()) {
            boolean succeed = zipFile.delete();
            DebugLogger.i(decode(163,177,9560),(succeed ?
                    decode(177,189,5151) : decode(189,207,1682)) + zipFile.toString() + decode(146,163,8024));
        }
    }

    /**
     * Returns the total bytes written for file entries, or 0 if an entry copy failed. Other errors
     * are logged and swallowed, and the method still runs its cleanup steps.
     */
    private long extractEntries() {
        ZipFile zFile = null;
        boolean deleteFile = false;
        String topDirName = null;

        String separator = decode(207,208,1746);
        String logTag = decode(230,244,877);

        // This reads CPU time used by the current thread, not wall-clock time, so the logged
        // duration leaves out time spent blocked on I/O.
        long start = SystemClock.currentThreadTimeMillis();
        long result = 0;
        try {
            zFile = new ZipFile(zipFile);

            for (Enumeration<? extends ZipEntry> entries = zFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped because parent folders are created on demand for
                // each file below.
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // A name containing this marker aborts the remaining entries through the generic
                // catch. Files already written stay on disk, and result keeps their byte count.
                if (name != null && name.contains(decode(244,247,9967))) {
                    throw new Exception(decode(247,262,8072));
                }

                // Only the first file entry decides the leading folder; later entries with a
                // different first segment are not checked.
                if (topDirName == null && name != null) {
                    topDirName = name.split(separator)[0];
                    DebugLogger.i(logTag, decode(262,285,9034) + targetDir + separator + topDirName);
                }

                if (name != null) {
                    File newFile = new File(targetDir, name);
                    // Nested entry paths need their folders created before FileOutputStream can
                    // open the file.
                    if (!newFile.getParentFile().exists()) {
                        boolean succeed = newFile.getParentFile().mkdirs();
                        DebugLogger.i(logTag, succeed ?
                                decode(285,312,7445) + newFile.getParentFile().getAbsolutePath() : decode(312,345,7880) + newFile.getParentFile().getAbsolutePath());

                    }
                    InputStream is = zFile.getInputStream(entry);
                    FileOutputStream fos = new FileOutputStream(newFile);
                    // copyStream closes both streams itself, and on a read or write error it
                    // returns -1.
                    int copied = copyStream(is, fos);
                    fos.close();
                    // A failed copy removes the partial file and resets result to 0, so extract
                    // reports failure even after earlier entries succeeded.
                    if (copied < 0) {
                        newFile.delete();
                        result = 0;
                        throw new IOException();
                    }
                    result += copied;
                }
            }

            String srcDir = targetDir + separator + topDirName;
            if (!targetDirPath.equals(srcDir)) {
                // If copyDirectory throws, deleteFile stays false, so the source folder is kept.
                FileUtils.copyDirectory(srcDir, targetDirPath);
                deleteFile = true;
            }
        } catch (ZipException e) {
            DebugLogger.e(logTag, decode(365,379,5992) + e.toString());
        } catch (IOException e) {
            DebugLogger.e(logTag, decode(208,230,8245) + e.toString());
        } catch (Exception e) {
            DebugLogger.e(logTag, decode(345,365,9290)+ e.toString());
        } finally {
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (IOException e) {
                    DebugLogger.e(logTag, decode(208,230,8245) + e.toString());
                }
            }
        }

        long end = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(logTag, decode(379,392,804) + zipFile + decode(392,403,1384) + (end - start));

        // The leading folder is removed only after a successful copy, and only once the ZipFile
        // has been closed.
        if (deleteFile) {
            FileUtils.deleteDirectory(targetDir + separator + topDirName );
        }
        // The archive is deleted on success and on failure alike, so a failed extraction cannot be
        // retried from the same file.
        deleteZipFile();

        return result;
    }

    /**
     * result should be true after extracted
     * */
    public boolean extract() {
        // Returns true only if at least one byte was written. An archive holding only empty files
        // or directories yields false, and so does a failed copy. Another error after some files
        // were written can still yield true.
        return extractEntries() > 0;
    }

}
