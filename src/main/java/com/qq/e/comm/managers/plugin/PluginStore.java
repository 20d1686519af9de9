/*
 * Keeps a plugin file and its version file together. copyAssetPlugin seeds both from the app's
 * bundled assets. loadLocalInfo reads the version text back and accepts the plugin only when
 * SignatureVerifier approves the stored path against Md5Util.encode of the plugin file.
 * renameFiles moves the pair to new locations. Accepted values are cached in pluginPath and
 * pluginVersion for the getters, and rawInfo keeps the last version text read.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.content.res.AssetManager;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.SignatureVerifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 本地与本地存储信息有关的操作
 */
public class PluginStore {
    // XOR 编码的字符串表，由 decode 解出
    private static short[] ENCODED = {5174, 5173, 5173, 5174, 5156, 5156, 5156, 5156, 5156, 6276, 6277, 6295, 6396, 6377,
            5238, 5195, 5200, 5206, 5187, 5191, 5210, 5212, 5213, 5139, 5188, 5211, 5210, 5215, 5206, 5139, 5210, 5213,
            5210, 5191, 5139, 5207, 5206, 5205, 5202, 5190, 5215, 5191, 5139, 5187, 5215, 5190, 5204, 5210, 5213, 5139,
            5214, 5202, 5213, 5202, 5204, 5206, 5185, 6670, 6670, 6670, 6670, 6670, 4692, 4713, 4722, 4724, 4705, 4709,
            4728, 4734, 4735, 4657, 4710, 4729, 4728, 4733, 4724, 4657, 4722, 4729, 4724, 4722, 4730, 4728, 4735, 4726,
            4657, 4705, 4733, 4708, 4726, 4728, 4735};
    private final File pluginFile;
    private final File versionFile;
    String rawInfo;
    private String pluginPath;
    /**
     * These stay null and 0 until a loadLocalInfo call verifies; a failed call leaves earlier
     * values in place.
     */
    private int pluginVersion;

    private static String decode(int start, int end, int key) {
        // Same slice-and-XOR scheme as in PluginPaths, applied to this class's own table: output
        // char i is ENCODED[start + i] ^ key.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
    
    public PluginStore(File pluginFile, File versionFile) {
        this.pluginFile = pluginFile;
        this.versionFile = versionFile;
    }
    
    /**
     * 将预先内置的 Apk 复制到指定位置
     */
    public static boolean copyAssetPlugin(Context context, File target, File targetVersion) {
        AssetManager am = context.getAssets();
        boolean copySucc = false;
        try {
            // A null listing makes binarySearch throw and a missing name gives a negative index;
            // in both cases the method returns false, the throw through the catch below.
            String[] files = am.list(CustomPkgConstants.getAssetPluginDir());
            String assetPluginName = CustomPkgConstants.getAssetPluginName();
            int idx = Arrays.binarySearch(files, assetPluginName);
            if (idx >= 0) {
                String full_name = CustomPkgConstants.getAssetPluginDir() + File.separator + assetPluginName;
                // The version file is written before any plugin bytes: a decoded prefix followed
                // by Sig.ASSET_PLUGIN_SIG, or by nothing when that is null.
                StringUtil.writeTo(
                      decode(0, 9, 5127)
                        + (Sig.ASSET_PLUGIN_SIG == null ? "" : Sig.ASSET_PLUGIN_SIG),
                        targetVersion);
                String assetPluginXorKey = CustomPkgConstants.getAssetPluginXorKey();
                // A non-empty key means the asset bytes are XOR-transformed and are reversed while
                // copying; an empty key means a plain copy through FileUtil.copyTo.
                if (!StringUtil.isEmpty(assetPluginXorKey)) {
                    InputStream assets = am.open(full_name);
                    OutputStream fileOutputStream = null;
                    try {
                    fileOutputStream = new FileOutputStream(target);
                    int skip = 64;
                    byte[] bytes = new byte[1024];
                    int readLen = 0;
                    int total = 0;
                    byte[] keyBytes = assetPluginXorKey.getBytes(Charset.forName(decode(9, 14, 6353)));
                    final int kLen = keyBytes.length;
                    // total counts bytes across all reads, so the 64-byte untouched header and the
                    // key position carry over 1024-byte chunk boundaries.
                    while ((readLen = assets.read(bytes)) > 0) {
                        for (int i = 0; i < readLen; i++) {
                            // 前 skip 个字节不做异或
                            if (total++ >= skip) {
                                // total has already been incremented, so the byte at absolute
                                // offset p uses key index (p - 64) % kLen; with a 4-byte key,
                                // offset 64 uses key[0], 67 uses key[3], and 68 uses key[0] again.
                                bytes[i] = (byte) (bytes[i] ^ keyBytes[(total - skip - 1) % kLen]);
                            }
                        }
                        fileOutputStream.write(bytes, 0, readLen);
                    }
                    } finally {
                        // The nested finally closes the asset stream even when closing the output
                        // throws.
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } finally {
                            assets.close();
                        }
                    }
                    // Reached only when every read, write and close finished without throwing.
                    copySucc = true;
                }
                else {
                    copySucc = FileUtil.copyTo(am.open(full_name), target);
                }
            }
        } catch (Throwable e) {
            GDTLogger.report(decode(14, 57, 5171), e);
        }
        return copySucc;
    }

    /**
     * 根据现有信息判断是否有相应插件文件以及插件版本
     */
    boolean loadLocalInfo() {
        // Both files must exist. The version text must split into exactly two fields, a version
        // (default 0) and a path, and that path must verify against the plugin's hash before
        // either field is cached.
        boolean result = false;
        try {
            if (!versionFile.exists() || !pluginFile.exists()) {
                return false;
            }
            rawInfo = StringUtil.readAll(versionFile);
            // String.split treats the decoded separator as a regular expression; one field, or
            // three or more, leaves result false.
            String[] rawInfos = rawInfo.split(decode(57, 62, 6701));
            if (rawInfos.length == 2) {
                final String path = rawInfos[1];
                final int version = StringUtil.parseInteger(rawInfos[0], 0);
                SignatureVerifier verifier = SignatureVerifier.getInstance();
                result = pluginFile != null && pluginFile.exists()
                        && verifier.verify(path, Md5Util.encode(pluginFile));
                if (result) {
                    pluginPath = path;
                    pluginVersion = version;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a read error, is reported and returns false rather than
            // propagating.
            GDTLogger.report(decode(62, 93, 4625), e);
            result = false;
        }
        return result;
    }
    
    boolean renameFiles(File plugin, File version) {
        // Null targets are refused outright with false.
        if (plugin == null || version == null) {
            return false;
        }
        // A rename is skipped when the target already equals the current file. The version file is
        // renamed only if the plugin step succeeded. pluginFile and versionFile are final, so they
        // keep their old paths after a move.
        return (plugin.equals(pluginFile) || FileUtil.renameTo(pluginFile, plugin))
                && (version.equals(versionFile) || FileUtil.renameTo(versionFile, version));
    }

    int getPluginVersion() {
        return pluginVersion;
    }

    String getPluginPath() {
        return pluginPath;
    }
}
