/*
 * Downloads a newer plugin and installs it at the paths given by PluginPaths. checkUpdate parses a
 * version from the update address, drops versions below 1221, and submits a GET request whose
 * UpdateCallback streams the body to a temporary file while hashing it. The url and that hash must
 * pass SignatureVerifier. Then a temporary version file holding the version and url is written,
 * and both temporaries are renamed onto the final plugin and info files. The listener hears
 * onSuccess or onFailure from the callback; the early returns in checkUpdate notify nobody.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.SignatureVerifier;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 插件更新，具体提供更新相关的网络交互操作，并执行最后的安装操作
 */
public final class PluginUpdater {
    // XOR 编码的字符串表，由 decode 解出
    private static short[] ENCODED = {4426, 4430, 4372, 4360, 4369, 4355, 4365, 4362, 4408, 4426, 4352, 4353, 4380, 4425,
            4428, 4408, 4352, 4431, 4429, 4408, 4426, 4366, 4357, 4374, 4426, 4430, 6853, 4487, 4486, 4484, 4481, 4486,
            4493, 4552, 4504, 4484, 4509, 4495, 4481, 4486, 4552, 4510, 4493, 4506, 4507, 4481, 4487, 4486, 4552, 4481,
            4507, 4552, 4507, 4485, 4489, 4484, 4484, 4493, 4506, 4552, 4508, 4480, 4489, 4486, 4552, 4489, 4507, 4507,
            4493, 4508, 4552, 4504, 4484, 4509, 4495, 4481, 4486, 4552, 4510, 4493, 4506, 4507, 4481, 4487, 4486, 4403,
            4398, 4397, 4397, 4398, 8405, 8351, 8340, 8332, 8341, 8343, 8340, 8346, 8351, 8411, 8348, 8338, 8333, 8350,
            8411, 8334, 8331, 9308, 9281, 9285, 9293, 9307, 9308, 9289, 9304, 9303, 9290, 9293, 9294, 9287, 9306, 9293,
            9303, 9287, 9311, 9286, 9303, 9304, 9284, 9309, 9295, 9281, 9286, 9266};
    /**
     * Compiled while the class loads, so ENCODED must stay declared above this field or decode
     * would see a null table.
     */
    private static final Pattern VERSION_PATTERN =
            Pattern.compile(decode(0, 26, 4452));
    private final Context appContext;
    /**
     * Handed to NetworkClientImpl.submit with each request.
     */
    private Executor executor;
    /**
     * May be null, so every notification checks it first; UpdateCallback reads it directly.
     */
    private PM.PluginUpdate.Listener listener;

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }
    
    public PluginUpdater(Context context, Executor executor) {
        // Only the application context is kept, so a shorter-lived Context passed in, such as an
        // Activity, is not retained.
        this.appContext = context.getApplicationContext();
        this.executor = executor;
    }

    public final void setListener(PM.PluginUpdate.Listener listener) {
        this.listener = listener;
    }
    
    /**
     * @param url     与下载内容的 MD5 一起校验，并随版本号写入版本文件
     * @param updater 下载地址，同时从中解析版本号
     */
    public final void checkUpdate(String url, String updater) {
        // If either argument is empty, no request is made and no listener is called.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(updater)) {
            return;
        }
        boolean versionCanAccept = true;// 远端版本是否符合本地预期
        // This one-character fallback is parsed only when the whole updater string fails
        // VERSION_PATTERN (matches, not find); otherwise the pattern's group 1 is used.
        String versionString = decode(26, 27, 6901);
        final Matcher matcher = VERSION_PATTERN.matcher(updater);
        if (matcher.matches()) {
            versionString = matcher.group(1);
        }
        int lastVersionCode = StringUtil.parseInteger(versionString, 0);
        // Versions compare as plain integers: a parsed 1220 is logged and skipped, while 1221 or
        // higher goes on to the request.
        if (lastVersionCode < 1221) {
            GDTLogger.i(decode(27, 85, 4584) + lastVersionCode
                    + decode(85, 90, 4383) + decode(90, 107, 8443));
            versionCanAccept = false;
        }
        if (versionCanAccept) {
            // This nanoTime pairs with the one logged in onResponse's finally block, so the two
            // entries bracket the download.
            GDTLogger.d(decode(107, 134, 9224) + System.nanoTime());
            // The request goes to the updater address, while url travels in the callback for
            // verification and for the version file.
            PlainRequest request = new PlainRequest(updater, Request.Method.GET, null);
            NetworkClientImpl.getInstance().submit(request, NetworkClient.Priority.High, new 
                    UpdateCallback(url, lastVersionCode), executor);
        }
    }
    
    /**
     * Holds one update's url and parsed version and carries its response through download,
     * verification and installation.
     */
    final class UpdateCallback implements NetworkCallBack {
        // XOR 编码的字符串表，由 decode 解出
        private short[] ENCODED = {9515, 9506, 9555, 4849, 4856, 4745, 4847, 4841, 4849, 4857, 4804, 4831, 4825, 4812,
                4808, 4821, 4819, 4818, 4764, 4843, 4820, 4821, 4816, 4825, 4764, 4841, 4812, 4824, 4829, 4808, 4825,
                4764, 4844, 4816, 4809, 4827, 4821, 4818, 1819, 1821, 1815, 1834, 1841, 1847, 1826, 1830, 1851, 1853,
                1852, 1906, 1797, 1850, 1851, 1854, 1847, 1906, 1799, 1826, 1846, 1843, 1830, 1847, 1906, 1794, 1854,
                1831, 1845, 1851, 1852, 9861, 9861, 9861, 9861, 9861, 5312, 5318, 5324, 5361, 5354, 5356, 5369, 5373,
                5344, 5350, 5351, 5289, 5342, 5345, 5344, 5349, 5356, 5289, 5340, 5369, 5357, 5352, 5373, 5356, 5289,
                5337, 5349, 5372, 5358, 5344, 5351, 78, 115, 104, 110, 123, 127, 98, 100, 101, 43, 92, 99, 98, 103, 110,
                43, 94, 123, 111, 106, 127, 110, 43, 91, 103, 126, 108, 98, 101, 9506, 9578, 9584, 9598, 9508, 10157,
                10160, 10164, 10172, 10154, 10157, 10168, 10164, 10153, 10150, 10168, 10175, 10157, 10172, 10155, 10150,
                10173, 10166, 10158, 10167, 10153, 10165, 10156, 10174, 10160, 10167, 10179, 9566, 9570, 9595, 9577,
                9575, 9568, 9563, 9598, 9578, 9583, 9594, 9579, 9565, 9595, 9581, 9581, 9524, 10433, 10470, 10478,
                10475, 10407, 10483, 10472, 10407, 10482, 10487, 10467, 10470, 10483, 10466, 10407, 10487, 10475, 10482,
                10464, 10478, 10473, 10407, 10480, 10479, 10478, 10475, 10466, 10407, 10481, 10466, 10485, 10478, 10465,
                10494, 10478, 10473, 10464, 10411, 10484, 10478, 10464, 10426, 10402, 10484, 10411, 10474, 10467, 10418,
                10426, 10402, 10484, 9385, 9362, 9367, 9362, 9363, 9355, 9362, 9401, 9348, 9375, 9369, 9356, 9352, 9365,
                9363, 9362, 9436, 9387, 9364, 9365, 9360, 9369, 9436, 9385, 9356, 9368, 9373, 9352, 9369, 9436, 9388,
                9360, 9353, 9371, 9365, 9362, 15073, 15050, 15058, 15051, 15081, 15050, 15044, 15041, 14981, 15093,
                15049, 15056, 15042, 15052, 15051, 14981, 15087, 15044, 15063, 14981, 15094, 15057, 15044, 15057, 15056,
                15062, 14981, 15040, 15063, 15063, 15050, 15063, 14985, 15063, 15040, 15062, 15061, 15050, 15051, 15062,
                15040, 14981, 15062, 15057, 15044, 15057, 15056, 15062, 14981, 15046, 15050, 15041, 15040, 15000};
        /**
         * The same reference as PluginUpdater.this, used to reach appContext and listener.
         */
        private PluginUpdater updater = PluginUpdater.this;
        private final String downloadUrl;
        private final int remoteVersion;

        /**
         * Instance copy of the slice-and-XOR helper, reading this callback's own ENCODED table.
         */
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (ENCODED[start + i] ^ key);
            }
            return new String(chars);
        }

        public UpdateCallback(String downloadUrl, int remoteVersion) {
            this.downloadUrl = downloadUrl;
            this.remoteVersion = remoteVersion;
        }
        
        /**
         * Writes the body to pluginFile and feeds the same bytes to the digest in one pass, so the
         * hash covers exactly what was written. It returns the hex string, or null after an
         * IOException or an unknown algorithm, and closes both streams either way; other
         * exceptions reach onResponse's catch.
         */
        private String downloadToFile(Response response, File pluginFile) {
            String md5 = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                MessageDigest digestInst =
                        MessageDigest.getInstance(decode(0, 3, 9574));
                inputStream = response.getStreamContent();
                fileOutputStream = new FileOutputStream(pluginFile);
                byte[] bytes = new byte[1024];
                int readLen = 0;
                while ((readLen = inputStream.read(bytes)) > 0) {
                    digestInst.update(bytes, 0, readLen);
                    fileOutputStream.write(bytes, 0, readLen);
                }
                md5 = Md5Util.byteArrayToHexString(digestInst.digest());
            } catch (IOException e) {
                GDTLogger.e(decode(38, 69, 1874), e);
            } catch (NoSuchAlgorithmException e) {
                GDTLogger.e(decode(3, 38, 4796), e);
            } finally {
                FileUtil.tryClose(inputStream);
                FileUtil.tryClose(fileOutputStream);
            }
            return md5;
        }

        private void notifyFailure() {
            if (updater.listener != null) {
                updater.listener.onFailure();
            }
        }

        private boolean writeVersionInfo(File tempVersionFile) {
            boolean result = false;
            // The file holds remoteVersion, a decoded separator and downloadUrl; an IOException is
            // logged and gives false.
            String versionContent =
                    remoteVersion + decode(69, 74, 9894) + downloadUrl;
            try {
                StringUtil.writeTo(versionContent, tempVersionFile);
                result = true;
            } catch (IOException e) {
                GDTLogger.e(decode(74, 105, 5257), e);
            }
            return result;
        }

        @Override
        public final void onException(Exception e) {
            // Network errors are logged and reported to the listener as a failure.
            GDTLogger.w(decode(105, 134, 11), e);
            notifyFailure();
        }

        @Override
        public final void onResponse(Request request, Response response) {
            // Any status other than 200 skips all file work and is reported with its code as a
            // failure.
            if (response.getStatusCode() == 200) {
                try {
                    boolean versionSaved = false;
                    File tempFile = PluginPaths.getTempPluginFile(updater.appContext);
                    File tempVersionFile = PluginPaths.getTempInfoFile(updater.appContext);
                    File pluginFile = PluginPaths.getPluginFile(updater.appContext);
                    File versionFile = PluginPaths.getInfoFile(updater.appContext);
                    // A null digest from a failed download is still passed to verify.
                    String downloadMd5 = downloadToFile(response, tempFile);
                    boolean md5Valid =
                            SignatureVerifier.getInstance().verify(downloadUrl, downloadMd5);
                    if (md5Valid) {
                        versionSaved = writeVersionInfo(tempVersionFile);
                        // The final files are replaced only after both temporaries are written,
                        // and the info file is renamed only when the plugin rename succeeded.
                        if (versionSaved) {// only both succ,save to plugin dir
                            versionSaved =
                                    FileUtil.renameTo(tempFile, pluginFile)
                                            && FileUtil.renameTo(tempVersionFile,
                                                    versionFile);

                        }
                        // onSuccess follows every verified download; whether writing and renaming
                        // worked shows only as versionSaved in this debug line.
                        GDTLogger.d(decode(166, 183, 9486) + versionSaved);
                        if (updater.listener != null) {
                            updater.listener.onSuccess();
                        }
                    } else {
                        // A download that fails verification is deleted and reported with its url
                        // and digest; on this path the temporary version file is never written.
                        tempFile.delete();
                        GDTLogger.report(String.format(decode(183, 234, 10375),
                                downloadUrl, downloadMd5));
                        notifyFailure();
                    }
                } catch (Throwable e) {
                    // Any Throwable from the steps above, such as a runtime error, becomes a
                    // logged failure for the listener.
                    GDTLogger.e(decode(234, 270, 9468), e);
                    notifyFailure();
                } finally {
                    // Runs for every 200 response, whatever the outcome, logging the end time and
                    // the url.
                    GDTLogger.d(decode(139, 166, 10233) + System.nanoTime()
                            + decode(134, 139, 9497) + downloadUrl);
                }
            } else {
                GDTLogger.report(decode(270, 324, 15013) + response.getStatusCode());
                notifyFailure();
            }
        }
    }
}
