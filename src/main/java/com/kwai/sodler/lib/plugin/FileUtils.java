/*
 * Provides file helpers for the plugin loader: MD5 text of a stream or file, copying an asset or a
 * file to a target, quiet closing, recursive deletion and creation of files and folders. The copy
 * methods first call createFile, which deletes any existing target and creates missing parent
 * folders. They then stream through copyStream, flush, and sync the file descriptor, and always
 * close through closeQuietly. The delete helpers call each other: delete picks deleteRecursively
 * or deleteSingleFile, and createFile and createDirectory use delete to clear whatever occupies
 * the path.
 */
package com.kwai.sodler.lib.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.sodler.lib.PluginLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public final class FileUtils {
    /**
     * Character codes for every message and name this class uses; each decode call reads one fixed
     * slice with its own key, so changing or inserting entries alters the text of every range that
     * covers or follows them.
     */
    private static short[] encoded = {2407, 2414, 2335, 387, 415, 390, 404, 410, 413, 477, 405, 410, 415, 406, 384, 1898, 1880, 1880, 1870, 1887, 1803, 1883, 1866, 1887, 1859, 1803, 1858, 1880, 1803, 1870, 1862, 1883, 1887, 1874, 1797, 3594, 3606, 3599, 3613, 3603, 3604, 3668, 3612, 3603, 3606, 3615, 3593, 7983, 7955, 7945, 7950, 7967, 7961, 8028, 7962, 7957, 7952, 7961, 8028, 7954, 7955, 7944, 8028, 7962, 7955, 7945, 7954, 7960, 8018, 621, 588, 602, 605, 521, 591, 576, 581, 588, 521, 576, 602, 521, 583, 604, 581, 581, 519, 5568, 5628, 5606, 5601, 5616, 5622, 5555, 5621, 5626, 5631, 5622, 5555, 5626, 5600, 5555, 5629, 5606, 5631, 5631, 5565, 9705, 9723, 9724, 9727, 9694, 9727, 9718, 9727, 9710, 9727, 9692, 9715, 9718, 9727, 9654, 9658, 9710, 9704, 9699, 9658, 9710, 9717, 9658, 9726, 9727, 9718, 9727, 9710, 9727, 9658, 9706, 9723, 9710, 9714, 9632, 9658, 5682, 5678, 5687, 5669, 5675, 5676, 5740, 5668, 5675, 5678, 5671, 5681, 9632, 9607, 9615, 9610, 9603, 9602, 9670, 9618, 9609, 9670, 9602, 9603, 9610, 9603, 9618, 9603, 9670, 9600, 9615, 9610, 9603, 9674, 9670, 9618, 9620, 9631, 9670, 9618, 9609, 9670, 9602, 9603, 9610, 9603, 9618, 9603, 9670, 9617, 9614, 9603, 9608, 9670, 9603, 9630, 9615, 9618, 9672, 9670, 9622, 9607, 9618, 9614, 9692, 9670, 4772, 4757, 4738, 4742, 4755, 4738, 4807, 4737, 4750, 4747, 4738, 4807, 4737, 4742, 4750, 4747, 4811, 4807, 4737, 4750, 4747, 4738, 4807, 4742, 4747, 4757, 4738, 4742, 4739, 4766, 4807, 4738, 4767, 4750, 4756, 4755, 4756, 4809, 5309, 5266, 5271, 5278, 5339, 5266, 5256, 5339, 5269, 5262, 5271, 5271, 5333, 9473, 9510, 9518, 9515, 9575, 9523, 9512, 9575, 9507, 9506, 9515, 9506, 9523, 9506, 9575, 9506, 9535, 9518, 9524, 9523, 9518, 9513, 9504, 9575, 9505, 9518, 9515, 9506, 9579, 9575, 9505, 9518, 9515, 9506, 9575, 9594, 9575, 4857, 4830, 4822, 4819, 4767, 4811, 4816, 4767, 4828, 4813, 4826, 4830, 4811, 4826, 4767, 4827, 4822, 4813, 4755, 4767, 4827, 4822, 4813, 4767, 4738, 4767, 1927, 1962, 1969, 2019, 1962, 1968, 2019, 1965, 1974, 1967, 1967, 2029};

    // 解码内置字符串：encoded[start, end) 逐个与 key 异或
    private static String decode(int start, int end, int key) {
        // The result has end - start characters; decode(0, 3, k) reads entries 0, 1 and 2. A range
        // outside the array throws ArrayIndexOutOfBoundsException, and end < start throws
        // NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (FileUtils.encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Copies until read reports -1, reusing the caller's buffer. It returns the total byte count,
     * but both callers ignore it. It does not flush or close either stream.
     */
    private static long copyStream(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * @param is 输入
     * @return 根据输入流计算出的md5, 出现错误时返回 {@code null}
     */
    public static String md5(InputStream is) {
        // A null stream gives null rather than an exception; the caller keeps ownership of the
        // stream, which is wrapped but never closed here.
        if (is == null) {
            return null;
        }
        try {
            final InputStream bis = new BufferedInputStream(is);
            // The digest algorithm name comes from a built-in string; an unknown name throws, and
            // the catch below turns that into null.
            final MessageDigest md = MessageDigest.getInstance(decode(0, 3, 2346));
            final StringBuilder sb = new StringBuilder(32);
            final int length = 102400;
            final byte[] buffer = new byte[length];
            int size;
            while ((size = bis.read(buffer)) != -1) {
                md.update(buffer, 0, size);
            }
            byte[] digest = md.digest();
            for (byte b : digest) {
                // Adding 0x100 forces three hex digits so that substring(1) keeps a zero-padded
                // pair: b = 0x0A gives 266, "10a", then "0a"; b = -1 gives 511, "1ff", then "ff".
                String number = Integer.toString((b & 0xFF) + 0x100, 16).substring(1);
                sb.append(number);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将应用的 assets 资源拷贝到指定路径
     *
     * @param context   上下文
     * @param assetName 相对于 assets 目录的文件路径
     * @param target    拷贝目标
     * @throws IOException 资源名为空或无法创建目标文件时抛出；拷贝过程中出现的 {@link IOException}
     *                     会被吞掉并打印日志。
     */
    public static void copyAssetToFile(Context context, String assetName, File target) throws IOException {
        // Null and empty names are both rejected before the target is touched, so an existing
        // target survives this case.
        if (TextUtils.isEmpty(assetName)) {
            throw new IOException(decode(15, 35, 1835));
        }

        // Any existing target is deleted and recreated empty, so a copy that fails later leaves an
        // empty or partial file.
        createFile(target);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(target);
            // The descriptor is taken before the buffering wrapper is added, because
            // BufferedOutputStream does not expose it.
            FileDescriptor fd = ((FileOutputStream) os).getFD();
            os = new BufferedOutputStream(os);

            copyStream(is, os, new byte[16 * 1024]);
            os.flush();
            // Flushing first moves buffered bytes to the OS; sync then forces them to storage
            // before the method returns.
            fd.sync();
        } catch (IOException e) {
            // Copy errors are only logged, so the caller cannot tell a failed copy from a good one
            // by the absence of an exception.
            PluginLog.printStackTrace(decode(3, 15, 499), e);
        } finally {
            // Closing os closes the buffered wrapper and, through it, the underlying
            // FileOutputStream.
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * 拷贝一个文件到指定路径
     *
     * @param from 被拷贝的文件
     * @param to   拷贝目标
     * @throws IOException 参数无效或无法创建目标文件时抛出；拷贝过程中出现的 {@link IOException}
     *                     会被吞掉，可在日志文件中找到对应的打印
     */
    public static void copyFile(File from, File to) throws IOException {
        // Checks run in order: null source, null target, then a missing source. Each throws before
        // the target is deleted or created.
        if (from == null) {
            throw new IOException(decode(87, 107, 5523));
        }
        if (to == null) {
            throw new IOException(decode(69, 87, 553));
        }
        if (!from.exists()) {
            throw new IOException(decode(47, 69, 8060));
        }

        createFile(to);
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(from);
            os = new FileOutputStream(to);
            FileDescriptor fd = ((FileOutputStream) os).getFD();
            os = new BufferedOutputStream(os);

            copyStream(is, os, new byte[16 * 1024]);
            os.flush();
            fd.sync();
        } catch (IOException e) {
            PluginLog.printStackTrace(decode(35, 47, 3706), e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * 关闭 {@link Closeable} 或 {@link AutoCloseable} 避免抛出异常
     *
     * @param resource 待关闭资源
     */
    public static void closeQuietly(Object resource) {
        // AutoCloseable was added to Android at API 19 (KITKAT), so on older devices only
        // Closeable objects are closed and any other object is ignored.
        if (resource == null) {
            return;
        }
        if (resource instanceof Closeable) {
            try {
                ((Closeable) resource).close();
            } catch (Throwable ignored) {
                // ignore
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }

    /**
     * 删除给定的文件或目录
     *
     * @param file 文件或目录
     * @return 删除是否成功
     */
    public static boolean delete(File file) {
        // Directories go through recursive deletion and everything else through single-file
        // deletion; only a null argument gives false directly.
        if (file == null) {
            return false;
        } else if (file.isDirectory()) {
            return deleteRecursively(file);
        } else {
            return deleteSingleFile(file);
        }
    }

    /**
     * 删除给定的文件或目录
     *
     * @param path 文件或目录全路径
     * @return 删除是否成功
     */
    public static boolean deletePath(String path) {
        // A null or empty path gives false without building a File.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }


    static boolean deleteSingleFile(File file) {
        // A null or missing file counts as success here, unlike delete, which gives false for
        // null.
        if (file == null) {
            return true;
        }
        boolean suc = true;
        if (file.exists()) {
            String message = decode(107, 143, 9626) + file.getPath();
            String tag = decode(143, 155, 5698);
            PluginLog.info(tag, message);
            suc = file.delete();
            if (!suc) {
                PluginLog.warn(tag, decode(155, 209, 9702) + file.getPath());
                // When the immediate delete fails, removal is scheduled for VM exit, but the
                // method still returns false.
                file.deleteOnExit();
            }
        }
        return suc;
    }

    public static boolean exists(String path) {
        // A null or empty path gives false.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    static boolean deleteRecursively(File dir) {
        // The result is false only for null or a missing path. Once the path exists, true is
        // returned even if some child or the folder itself could not be removed.
        if (dir == null || !dir.exists()) {
            return false;
        }

        if (dir.isFile()) {
            deleteSingleFile(dir);
            return true;
        }
        // A path that exists but is neither a file nor a directory is left alone and still gives
        // true.
        if (!dir.isDirectory()) {
            return true;
        }
        File[] files = dir.listFiles();
        // listFiles gives null on an I/O error; the folder is then left undeleted, yet true is
        // returned.
        if (files == null) {
            return true;
        }

        for (File file : files) {
            deleteRecursively(file);
        }
        // Children are removed first because a non-empty folder cannot be deleted.
        deleteSingleFile(dir);
        return true;
    }

    public static void createFile(File file) throws IOException {
        if (file == null) {
            throw new IOException(decode(247, 260, 5371));
        }

        // An existing file or folder at the path is removed so that createNewFile below can
        // succeed.
        if (file.exists()) {
            delete(file);
        }
        File parent = file.getParentFile();
        // Missing parent folders are created; the result of mkdirs is not checked, so a failure
        // shows up as createNewFile throwing.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // createNewFile gives false when something still occupies the path, for example a folder
        // that delete could not fully clear.
        boolean result = file.createNewFile();
        if (!result) {
            throw new IOException(decode(209, 247, 4839));
        }
    }

    public static void createDirectory(File file) throws IOException {
        if (file == null) {
            throw new IOException(decode(323, 335, 1987));
        }

        // An existing folder is kept as is; an existing non-folder is deleted and replaced by a
        // single mkdir, which needs the parent to exist already.
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }

            if (!delete(file)) {
                throw new IOException(decode(260, 297, 9543) + file.getAbsolutePath());
            }
            file.mkdir();
        } else {
            file.mkdirs();
        }

        // The mkdir and mkdirs results are ignored; this final check is the only test that a
        // folder now exists.
        if (!(file.exists() && file.isDirectory())) {
            throw new IOException(decode(297, 323, 4799) + file.getAbsolutePath());
        }
    }

    public static String fileMd5(File file) {

        // Null or missing files give null. The stream is opened and closed here because md5 never
        // closes what it reads.
        if ((file != null) && file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                return FileUtils.md5(inputStream);
            } catch (Exception e) {
                return null;
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
        }
        return null;
    }

}
