/*
 * Copies and deletes directory trees, and lists the files in a directory whose names carry a
 * number older than a given one. copyDirectory and deleteDirectory both recurse into
 * subdirectories. The first creates the target tree as it goes. The second removes children before
 * their parent and uses deleteFile for single entries. Separator and log strings come from short
 * tables through decode. The anonymous filter has its own table and decode, which hide the class
 * ones.
 */
package com.meizu.cloud.pushsdk.notification.support;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * Single-entry table for the outer decode. copyDirectory calls decode(0, 1, ...) on it to get
     * the one-character separator placed between the target path and each name.
     */
    private static short[] encoded = {8401};

    // 字符串以异或方式编码保存
    private static String decode(int start, int end, int key) {
        // Each output char is encoded[start + i] ^ key for i from 0 to end - start - 1, so start
        // must not exceed end and end must stay within the table.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 复制整个文件夹内容
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    public static void copyDirectory(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
            File oldDir = new File(oldPath);
            // list() returns null when oldPath is not a readable directory. The loop then throws,
            // and the outer catch prints the trace, so nothing is copied and the caller is not
            // told.
            String[] file = oldDir.list();
            File temp;
            for (String item : file) {
                // The source path gains File.separator only when oldPath lacks one, so "a" and
                // "a/" resolve to the same child.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + item);
                } else {
                    temp = new File(oldPath + File.separator + item);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    try {
                        // Nested finally blocks close both streams, output before input, even when
                        // a read or write throws. Data moves in 5 KB chunks, and only the len
                        // bytes each read returned are written.
                        FileOutputStream output = new FileOutputStream(newPath + decode(0, 1, 8446) + temp.getName());
                        try {
                            byte[] b = new byte[1024 * 5];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }
                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                } else if (temp.isDirectory()) {//如果是子文件夹
                    // Both child paths are built with the decoded separator rather than
                    // File.separator. The recursive call's own mkdirs creates the child target
                    // directory.
                    copyDirectory(oldPath + decode(0, 1, 8446) + item, newPath + decode(0, 1, 8446) + item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and for paths that do not exist, so this never removes a
        // directory.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // flag starts true, so an empty directory goes straight to its own delete.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                // Children are removed depth-first. The first child that fails to delete ends the
                // loop, which leaves later children and this directory in place and returns false.
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else { // 删除子目录
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * Returns the entries of dirName that the filter accepts, or an empty array when dirName is
     * not a directory. The filter splits each name on a decoded one-character separator and keeps
     * it when the second part is a number strictly smaller than timeStamp. For example, with
     * timeStamp "2000" a part of "1500" is kept and "2000" is not.
     */
    public static File[] listFilesOlderThan(String dirName, final String timeStamp) {
        File dir = new File(dirName);
        return dir.isDirectory() ? dir.listFiles(new FileFilter() {
            private final short[] encoded = {-23668, -17827, -17838, -17833, -17841, -17826, -17847, -17848, -17893,
                    -17827, -17838, -17833, -17826, -17893, -17826, -17847, -17847, -17836, -17847, -17893, -20099,
                    -20142, -20137, -20130, -20114, -20145, -20142, -20137};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public boolean accept(File pathname) {
                // split treats the decoded separator as a regular expression. The part after the
                // first separator is taken as the entry's time.
                String[] arrays = pathname.getName().split(decode(0, 1, -23647));
                String cacheTime = arrays[1];
                try {
                    long current = Long.valueOf(timeStamp);
                    long create = Long.valueOf(cacheTime);
                    return current > create;
                } catch (Exception e) {
                    DebugLogger.e(decode(20, 28, -20165), decode(1, 20, -17861) + e.getMessage());
                }
                // When timeStamp or the name part is not a valid long, the error is logged and the
                // entry is accepted, so such names count as old.
                return true;
            }
        }) : new File[0];
    }
}
