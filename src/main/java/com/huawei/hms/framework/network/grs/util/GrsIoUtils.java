/*
 * Reads a whole asset file into a String and closes streams without throwing. readAssetAsString
 * copies the asset through an 8 KB buffer into an in-memory stream, decodes the bytes with a
 * charset name decoded from the private table, and returns an empty string for an empty name or
 * any IOException. The closeQuietly overloads all lead to the Closeable version, which logs a
 * failed close instead of passing it on.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GrsIoUtils {

    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {375, 374, 356, 271, 282, 6222, 6221, 6209, 6211, 6222, 6146, 6209, 6221,
        6220, 6212, 6219, 6213, 6146, 6212, 6219, 6222, 6215, 6146, 6219, 6225, 6146, 6220, 6221, 6230, 6146, 6215,
        6234, 6219, 6225, 6230, 6156, 6212, 6219, 6222, 6215, 6220, 6211, 6223, 6215, 6146, 6219, 6225, 6146, 6233,
        6151, 6225, 6239, 6822, 6825, 6826, 6838, 6816, 6804, 6832, 6828, 6816, 6833, 6825, 6844, 6885, 6796, 6794, 6784,
        6845, 6822, 6816, 6837, 6833, 6828, 6826, 6827, 9559};
    private static String logTag;
    static {
        logTag= GrsIoUtils.decryptString(76, 77, 9524);
    }
    public static String readAssetAsString(String fileName, Context context) {
        // An empty name returns before context is used; a null context with a non-empty name
        // throws NullPointerException, which is not caught because only IOException is handled.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        InputStream input = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            input = context.getAssets().open(fileName);
            byte[] buffer = new byte[8192];
            int len = -1;
            // read returns -1 at end of stream, and each write copies only the len bytes that this
            // read filled.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            // UnsupportedEncodingException is a subclass of IOException, so an unsupported charset
            // name also ends in the catch block and yields an empty string.
            return new String(output.toByteArray(), GrsIoUtils.decryptString(0, 5, 290));
        } catch (IOException e) {
            Logger.w(logTag, GrsIoUtils.decryptString(5, 52, 6178), fileName);
            return "";
        } finally {
            // Runs after the return value has been computed; input is still null if open threw,
            // which closeQuietly skips.
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e(logTag, GrsIoUtils.decryptString(52, 76, 6853), e);
            }
        }
    }

    /**
     * The cast picks the Closeable overload, so this method does not call itself; the InputStream
     * and OutputStream overloads exist so that calls with those types resolve without ambiguity.
     */
    public static void closeQuietly(InputStream in) {
        GrsIoUtils.closeQuietly((Closeable) in);
    }

    public static void closeQuietly(OutputStream out) {
        GrsIoUtils.closeQuietly((Closeable) out);
    }
}
