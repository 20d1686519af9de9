/*
 * Handles native libraries for a plugin. extractZip unpacks only the entries under one fixed
 * top-level folder of a plugin archive into a destination folder and returns the bare names of the
 * files it wrote. moveNativeLib then looks in the unpacked tree for a library under a subfolder
 * named after the device CPU ABI and renames it into a host folder. Files are written through
 * FileUtils.createFile and closed with FileUtils.closeQuietly, and each written file is synced
 * before the next entry is read.
 */
package com.kwai.sodler.lib.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.crash.utils.AbiUtil;
import com.kwai.sodler.lib.PluginLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * jni 动态链接库抽取
 */
public class PluginExtractor {

    /**
     * Character codes for the tags, path parts and messages used below; each decode call reads a
     * fixed slice with its own key.
     */
    private static short[] encoded = {5365, 5353, 5360, 5346, 5356, 5355, 5291, 5366, 5354, 8341, 8341, 6426, 6460, 6455, 6510, 6439, 6432, 6461, 6458, 6447, 6434, 6434, 6510, 6461, 6433, 6402, 6439, 6444, 6498, 6510, 6461, 6459, 6462, 6462, 6433, 6460, 6458, 6443, 6442, 6510, 6447, 6444, 6439, 6510, 6515, 6510, 8349, 8344, 8339, 1297, 1318, 1325, 1314, 1326, 1318, 1379, 1328, 1324, 1295, 1322, 1313, 1391, 1379, 1317, 1329, 1324, 1326, 1379, 1406, 1379, 5526, 5530, 5582, 5589, 5530, 5511, 5530, 8897, 8950, 8957, 8946, 8958, 8950, 8883, 8928, 8956, 8927, 8954, 8945, 8883, 8949, 8946, 8954, 8959, 8893, 4488, 4539, 4542, 4587, 4522, 4521, 4514, 4536, 4587, 4514, 4536, 4587, 4517, 4542, 4519, 4519, 4581, 8792, 8826, 8821, 8763, 8821, 8820, 8815, 8763, 8818, 8821, 8808, 8815, 8826, 8823, 8823, 8763, 5920, 5932, 5954, 5955, 5971, 5953, 5965, 5976, 5967, 5956, 5957, 5954, 5963, 5971, 5965, 5966, 5957, 5983, 5218, 5230, 5233, 5240, 5153, 5234, 5230, 5153, 5223, 5224, 5229, 5220, 5153, 5237, 5230, 5153, 5282, 5294, 5359, 5374, 5349, 5294, 5299, 5294, 9957, 9977, 9952, 9970, 9980, 9979, 9915, 9958, 9978, 6628, 6628, 6629, 5623, 5618, 5625, 1881, 1880, 1859, 1815, 1883, 1886, 1877, 1815, 1875, 1886, 1861, 1815, 1874, 1881, 1859, 1861, 1870, 1819, 1815, 1860, 1884, 1886, 1863, 1815, 1323, 1338, 1325, 1321, 1340, 1325, 1384, 1324, 1313, 1338, 1384, 7072, 7099, 7087, 7100, 7077, 7157, 7078, 7098, 7065, 7100, 7095, 7157, 7091, 7100, 7097, 7088, 7157, 656, 683, 703, 684, 693, 741, 694, 682, 649, 684, 679, 694, 741, 675, 676, 684, 681, 747, 2990, 2975, 2948, 3023, 2953, 2950, 2947, 2954, 3023, 2945, 2944, 2971, 3023, 2953, 2944, 2970, 2945, 2955, 3009};

    // 解码内置字符串：encoded[start, end) 逐个与 key 异或
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (PluginExtractor.encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * 将插件中的动态链接库移动为单个文件到宿主文件夹
     *
     * @param context       上下文
     * @param unzipPlugin   解压后的插件文件夹
     * @param libName       PI库名称
     * @param archDirectory 将 PI 动态链接库移动到此处
     * @return PI 动态链接库，找不到时返回 {@code null}
     * @throws IOException 移动动态链接库失败时抛出
     */
    public static File moveNativeLib(Context context, File unzipPlugin, String libName, File archDirectory) throws IOException {
        // The start marker logged next is also logged at the end, so entry and exit pair up in the
        // verbose log.
        final String TAG = decode(0, 9, 5253);
        PluginLog.verbose(TAG, decode(9, 11, 8376));

        // With an empty ABI no lookup is tried and the method returns null after logging an error.
        final String abi = AbiUtil.getCpuAbi();
        File libSoFile = null;
        if (!TextUtils.isEmpty(abi)) {
            PluginLog.verbose(TAG, decode(11, 46, 6478) + abi);
            // The candidate path is unzipPlugin, then a fixed folder name, then the ABI, then
            // libName, each part joined with the platform separator.
            File toFile = new File(unzipPlugin, decode(46, 49, 8433) + File.separator + abi + File.separator + libName);
            if (toFile.exists()) {
                libSoFile = new File(archDirectory, libName);
                // renameTo moves the file, so a successful call removes it from the unzipped tree.
                // It fails, for example, across filesystems or when the target cannot be replaced,
                // and that failure is thrown rather than returned as null.
                if (!toFile.renameTo(libSoFile)) {
                    throw new IOException(decode(77, 95, 8851));
                }
                PluginLog.verbose(TAG, decode(49, 70, 1347) + toFile.getAbsolutePath() + decode(70, 77, 5562) + libSoFile.getAbsolutePath());
            }
        } else {
            PluginLog.error(TAG, decode(95, 112, 4555));
        }

        // Reached both when the ABI is empty and when the ABI folder holds no such library.
        if (libSoFile == null) {
            PluginLog.debug(TAG, decode(112, 128, 8731) + libName + decode(128, 146, 5900));
        }

        PluginLog.verbose(TAG, decode(9, 11, 8376));
        return libSoFile;
    }

    public static Set<String> extractZip(File zipFile, File destFolder) throws IOException {

        // A null or missing archive throws before destFolder is created.
        if (zipFile == null || !zipFile.exists()) {
            throw new IOException(decode(255, 274, 3055));
        }

        // Only file base names are collected, so "x/a/lib.so" and "x/b/lib.so" both add "lib.so"
        // once.
        Set<String> extract = new HashSet<>(4);
        // destFolder is created here, or replaced by a folder if a plain file occupies its path.
        FileUtils.createDirectory(destFolder);
        final String TAG = decode(170, 179, 9877);

        String message = decode(146, 162, 5121) + destFolder.getAbsolutePath() + decode(162, 170, 5262) + zipFile.getName();
        PluginLog.verbose(TAG, message);

        ZipEntry zipEntry = null;
        ZipFile zip = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            zip = new ZipFile(zipFile);
            final Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement();
                String zipName = zipEntry.getName();
                // Null names and names containing a fixed marker are skipped without any log.
                if (zipName != null && !zipName.contains(decode(179, 182, 6602))) {
                    // Only entries under one fixed top-level folder, followed by the platform
                    // separator, are extracted; all others are logged and skipped.
                    if (!zipName.startsWith(decode(182, 185, 5531) + File.separator)) {
                        PluginLog.verbose(TAG, decode(185, 209, 1847) + zipName);
                        continue;
                    }
                    // Directory entries only create the folder and write no data.
                    if (zipEntry.isDirectory()) {
                        File dir = new File(destFolder, zipName);
                        PluginLog.verbose(TAG, decode(209, 220, 1352) + dir.getAbsolutePath());
                        FileUtils.createDirectory(dir);
                        continue;
                    }
                    File toFile = new File(destFolder, zipName);
                    PluginLog.verbose(TAG, decode(220, 237, 7125) + toFile.getAbsolutePath());
                    // Any existing file at the target path is deleted first, so a re-extraction
                    // replaces it.
                    FileUtils.createFile(toFile);

                    // extract a file here
                    int bufferSize = 4096;
                    byte[] buffer = new byte[bufferSize];
                    FileOutputStream fOut = new FileOutputStream(toFile);
                    os = fOut;
                    // The descriptor comes from the raw FileOutputStream because the buffered
                    // wrapper cannot give it.
                    final FileDescriptor fd = fOut.getFD();
                    os = new BufferedOutputStream(fOut);
                    int n;

                    is = new BufferedInputStream(zip.getInputStream(zipEntry));

                    while (-1 != (n = is.read(buffer))) {
                        os.write(buffer, 0, n);
                    }

                    os.flush();
                    fd.sync();
                    // The name is added only after the data has been flushed and synced.
                    extract.add(toFile.getName());
                    // Each entry's streams are closed here and the variables set to null, so the
                    // finally block closes only streams left open by an exception.
                    FileUtils.closeQuietly(is);
                    FileUtils.closeQuietly(os);
                    is = null;
                    os = null;
                }
            }
        } catch (IOException e) {
            PluginLog.printStackTrace(TAG, e);
            // Any I/O failure is logged and rethrown as a new IOException carrying the cause;
            // files already written stay on disk.
            throw new IOException(decode(237, 255, 709), e);
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        // An archive with no matching file entries gives an empty set, not null.
        return extract;
    }
}
