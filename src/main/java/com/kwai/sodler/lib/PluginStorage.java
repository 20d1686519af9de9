/*
 * Lays out plugin files on internal storage as plugin dir / version / location / configured file
 * name, and moves a downloaded source file into that slot. An existing target is reused unless the
 * config forces a reinstall. Verification here only checks that a path exists. Install tries a
 * rename first and falls back to a copy after a free-space check. Each failure maps to an
 * InstallError code: 3001 missing source, 3003 source failed verification, 3006 empty target path,
 * 3005 too little space, 3004 copy failure. Temp files go to the app cache directory.
 */
package com.kwai.sodler.lib;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.sodler.lib.a.PluginBase;
import com.kwai.sodler.lib.a.UpdateStage;
import com.kwai.sodler.lib.ext.PluginConfig;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.plugin.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 管理插件的内部存储
 */
class PluginStorage implements UpdateStage {

    /** 插件根目录 */
    private final File pluginDir;

    /**
     * App cache directory where createTempFile creates its files.
     */
    private final File cacheDir;

    /**
     * Supplies the directory name, plugin file name, temp suffix and force-reinstall flag.
     */
    private final PluginConfig config;

    /**
     * Application context taken from the caller's context in the constructor, so the storage does
     * not keep the caller's own context alive.
     */
    private final Context context;

    /**
     * Each log tag and message is a [start, end) slice of this table, decoded with its own key by
     * decodeString.
     */
    private static short[] encodedStrings = {
            2812, 2781, 2706, 2775, 2780, 2781, 2759, 2773, 2778, 2706, 2769, 2771, 2754, 2771, 2769, 2779, 2758, 2763, 2716,
            6821, 6809, 6802, 6810, 6803, 6788, 6872, 6815, 6808, 6789, 6786, 6807, 6810, 6810, 6803, 6788,
            979, 1016, 1013, 1011, 1019, 944, 992, 1020, 997, 1015, 1017, 1022, 951, 995, 944, 998, 1009, 1020, 1017, 1012, 1009, 996, 1017, 1023, 1022, 958,
            6182, 6170, 6147, 6161, 6175, 6168,
            6230, 6168, 6169, 6146, 6230, 6160, 6169, 6147, 6168, 6162,
            6234,
            6230, 6150, 6167, 6146, 6174, 6230,
            6219, 6230,
            176, 155, 150, 144, 152,
            211, 131, 159, 134, 148, 154, 157, 212, 128, 211, 128, 154, 148, 157, 146, 135, 134, 129, 150, 128,
            211, 128, 134, 144, 144, 150, 128, 128, 223,
            211, 131, 146, 135, 155, 211, 206, 211,
            5547, 5516, 5521, 5526, 5507, 5518, 5518,
            5570,
            5522, 5518, 5527, 5509, 5515, 5516,
            5582,
            5570, 5522, 5507, 5526, 5514,
            5570,
            5599,
            5570,
            1775, 1747, 1752, 1744, 1753, 1742, 1682, 1749, 1746, 1743, 1736, 1757, 1744, 1744, 1753, 1742,
            4532, 4488, 4497, 4483, 4493, 4490,
            4548, 4482, 4493, 4488, 4481, 4548, 4490, 4491, 4496,
            4548,
            4481, 4508, 4493, 4503, 4496,
            4554,
            2635, 2679, 2670, 2684, 2674, 2677, 2619, 2667, 2682, 2671, 2675, 2619, 2677, 2676, 2671, 2619, 2686, 2659, 2674, 2664, 2671,
            119, 92, 81, 87, 95, 20, 68, 88, 65, 83, 93, 90, 19, 71, 20, 71, 93, 83, 90, 85, 64, 65, 70, 81, 71, 26,
            6599, 6624, 6653, 6650, 6639, 6626, 6626, 6574, 6654, 6639, 6650, 6630, 6574, 6579, 6574,
            9952, 9948, 9925, 9943, 9945, 9950, 9872, 9944, 9937, 9923, 9872, 9938, 9941, 9941, 9950, 9872, 9937, 9948, 9922, 9941, 9937, 9940, 9929, 9872, 9945, 9950, 9923, 9924, 9937, 9948, 9948, 9941, 9940, 9886,
            3143, 3177, 3168, 3169, 3196, 3179,
            3118, 3175, 3168, 3197, 3194, 3183, 3170, 3170, 3179, 3178,
            3118,
            3198, 3170, 3195, 3177, 3175, 3168,
            3104,
            6987, 7020, 7025, 7030, 7011, 7022,
            7022,
            6946,
            7026, 7022, 7031, 7013, 7019, 7020,
            6958, 6946, 7012, 7024, 7021, 7023,
            6946,
            6975, 6946,
            8143, 8131, 8087, 8076, 8131, 8158, 8131,
            1853, 1802, 1793, 1806, 1794, 1802, 1871, 1820, 1818, 1804, 1804, 1802, 1820, 1820, 1857,
            6454, 6401, 6410, 6405, 6409, 6401,
            6468, 6402, 6405, 6413, 6408,
            6472,
            6468, 6416, 6422, 6429,
            6468, 6407, 6411, 6420, 6429,
            6468, 6402, 6413, 6408, 6401, 6474,
            7965, 7999, 7984, 8062, 7984, 7985, 7978, 8062, 7993, 7995, 7978, 8062, 7991, 7984, 7981, 7978, 7999, 7986, 7986, 8062, 7982, 7999, 7978, 7990, 8048,
            6394, 6353, 6364, 6362, 6354,
            6297, 6345, 6357, 6348,
            6366, 6352, 6359, 6302,
            6346, 6297, 6346, 6352, 6366, 6359, 6360, 6349, 6348, 6347, 6364, 6346, 6297,
            6367, 6360, 6352, 6357, 6295,
            7551, 7518, 7511, 7518, 7503, 7518, 7451, 7517, 7514, 7506, 7511, 7447, 7451, 7519, 7506, 7497, 7451, 7509, 7508, 7503, 7451, 7517, 7508, 7502, 7509, 7519, 7447, 7451, 7499, 7514, 7503, 7507, 7451, 7430, 7451,
            4300, 4336, 4347, 4339, 4346, 4333,
            4273, 4342, 4337, 4332, 4331,
            4350, 4339, 4339, 4346, 4333
    };

    // 按区间与密钥还原字符串
    private static String decodeString(int start, int end, int key) {
        // Result length is end minus start; each char is the table entry XOR key.
        char[] ch = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            ch[i] = (char) (encodedStrings[start + i] ^ key);
        }
        String result = new String(ch);
        return result;
    }

    PluginStorage(Context context, PluginConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        // Context.getDir creates the directory if needed inside the app's private data folder,
        // with Android adding an "app_" prefix to the configured name.
        pluginDir = this.context.getDir(config.getDirName(), Context.MODE_PRIVATE);
        cacheDir = this.context.getCacheDir();
    }

    /**
     * 获取插件的实际存储路径
     * @param plugin 插件信息
     * @return  插件实际储存路径
     */
    public String resolvePath(PluginBase plugin) {
        // Example: version "2" and location "x" give plugin dir/2/x/configured file name.
        return getPluginPath(plugin.getVersion(), plugin.getLocation());
    }


    @Override
    public void checkFreeSpace() throws IOException {
        // Threshold is 10,000,000 bytes free on the plugin directory's filesystem; below it the
        // copy fallback in install is abandoned with code 3005.
        if (pluginDir.getFreeSpace() < 10000000) {
            throw new IOException(decodeString(0, 19, 2738));
        }
    }

    public void removePlugin(String version, String location) {
        String target = getPluginPath(version, location);
        FileUtils.deletePath(target);
    }

    /**
     * Returns true when the path exists. Otherwise it deletes that path when the flag is set and
     * returns false.
     */
    public boolean verifyOrRemove(String srcFile, boolean verifyAfterRemoved) {
        if (verifyFile(srcFile)) {
            return true;
        }
        if (verifyAfterRemoved) {
            removeFile(srcFile);
        }
        return false;
    }

    public void removeFile(String path){
        FileUtils.deletePath(path);
    }

    public String getDirPath() {
        return pluginDir.getAbsolutePath();
    }

    /**
     * Despite the flag's name, true here deletes the plugin file path for this version and
     * location when the check fails; nothing is installed.
     */
    public boolean verifyOrInstall(String version, String location, boolean installAfterRemoved) {
        if (verifyFile(getPluginPath(version, location))) {
            return true;
        }
        if (installAfterRemoved) {
            removePlugin(version, location);
        }
        return false;
    }

    /**
     * Only existence is checked; file contents are not validated here.
     */
    public boolean verifyFile(String targetPath) {
        final String TAG = decodeString(19, 35, 6902);
        PluginLog.debug(TAG, decodeString(35, 61, 912));
        if (!FileUtils.exists(targetPath)) {
            PluginLog.error(TAG, decodeString(61, 86, 6262) + targetPath);
            return false;
        }
        PluginLog.info(TAG, decodeString(86, 128, 243) + targetPath);
        return true;
    }

    @Override
    public boolean installIfAllowed(String plugin, String version) {
        // With force reinstall on, false is returned so the caller does not reuse what is already
        // on disk.
        if (config.isForceReinstall()) {  // 强制重装时不复用已有文件
            return false;
        }
        // The first argument goes in as the version path segment and the second as the location
        // segment.
        return verifyOrInstall(plugin, version, true);
    }

    @Override
    public String install(PluginBase plugin) throws PluginError.InstallError {
        // The plugin's name is used as the full path of the downloaded source file.
        String srcFilePath = plugin.getName();
        final String TAG = decodeString(151, 167, 1724);
        PluginLog.verbose(TAG, decodeString(128, 151, 5602) + srcFilePath);
        File srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            PluginLog.error(TAG, decodeString(189, 210, 2587));
            throw new PluginError.InstallError(decodeString(167, 189, 4580), 3001);
        }
        PluginLog.info(TAG, decodeString(210, 236, 52));
        // Since verification is existence only, this fails only if the source disappeared right
        // after the check above.
        if (!verifyOrRemove(srcFilePath, true)) {
            String errorMsg = decodeString(406, 437, 6329);
            PluginLog.error(TAG, errorMsg);
            throw new PluginError.InstallError(errorMsg, 3003);
        }
        String targetFilePath = resolvePath(plugin);
        if (TextUtils.isEmpty(targetFilePath)) {
            throw new PluginError.InstallError(decodeString(381, 406, 8030), 3006);
        }
        PluginLog.info(TAG, decodeString(236, 251, 6542) + targetFilePath);
        File target = new File(targetFilePath);
        // An existing target is returned as is, leaving the source untouched, when force reinstall
        // is off. Otherwise a replacement is logged and the move below runs.
        if (target.exists()) {
            // Under force reinstall the && short-circuits, so verifyOrRemove is never called and
            // the old target is not deleted here.
            if (!config.isForceReinstall() && verifyOrRemove(target.getAbsolutePath(), true)) {
                String errorMsg = decodeString(251, 285, 9904);
                PluginLog.debug(TAG, errorMsg);
                return targetFilePath;
            } else {
                PluginLog.debug(TAG, decodeString(285, 309, 3086));
            }
        }
        PluginLog.debug(TAG, decodeString(309, 332, 6914) + srcFilePath + decodeString(332, 339, 8163) + targetFilePath);
        // Source existence is checked again just before the move, with the same 3001 error as at
        // the start.
        if (!srcFile.exists()) {
            PluginLog.error(TAG, decodeString(189, 210, 2587));
            throw new PluginError.InstallError(decodeString(167, 189, 4580), 3001);

        }
        // renameTo is a cheap move but fails when source and target sit on different filesystems.
        // The copy branch covers that case and leaves the source file in place.
        if (!srcFile.renameTo(target)) {
            try {
                // Free space is checked only on the copy path, since a rename takes no extra
                // space.
                checkFreeSpace();
            } catch (Throwable e) {
                PluginLog.exception(TAG, e);
                throw new PluginError.InstallError(e, 3005);
            }
            try {
                PluginLog.debug(TAG, decodeString(354, 381, 6500));
                FileUtils.copyFile(srcFile, target);
            } catch (Throwable e) {
                PluginLog.exception(TAG, e);
                throw new PluginError.InstallError(e, 3004);
            }
        } else {
            PluginLog.debug(TAG, decodeString(339, 354, 1903));
        }
        // The same target path is returned whether the file was renamed or copied.
        return targetFilePath;
    }

    @Override
    public String getDirFile(String filename) {
        // Builds a flat path directly under the plugin directory, outside the version/location
        // layout.
        return getDirPath() + File.separator + filename;
    }

    @Override
    public void deleteFile(String filename) {
        String target = getDirFile(filename);
        File file = new File(target);
        // A missing file is only logged; the method returns without an exception.
        if (!file.exists()) {
            String errorMessage = decodeString(437, 472, 7483) + file.getAbsolutePath();
            PluginLog.error(decodeString(472, 488, 4255), errorMessage);
            return;
        }

        FileUtils.delete(file);
    }

    @Override
    public File createTempFile(String ext) throws IOException {
        // The millisecond timestamp keeps the prefix at the three characters File.createTempFile
        // requires, even for an empty ext. A null suffix from the config makes Java use ".tmp".
        File tmpFile = File.createTempFile(ext + System.currentTimeMillis(), config.getTempSuffix(), cacheDir);
        return tmpFile;
    }

    @Override
    public String getPluginPath(String version, String location) {
        return getDirPath() + File.separator + version + File.separator + location + File.separator + config.getFileName();
    }
}
