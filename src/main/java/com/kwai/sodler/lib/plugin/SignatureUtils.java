/*
 * Reads the signing certificates of the running app from PackageManager and turns the first one
 * into a hash string through HashUtils. getSignatures returns null when the package lookup fails,
 * and getSignatureHash maps both that and any exception to an empty string.
 */
package com.kwai.sodler.lib.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.kwad.sdk.utils.HashUtils;
import com.kwai.sodler.lib.PluginLog;

public class SignatureUtils {
    private static String TAG = "plugin.signature";
    /**
     * Character codes for the error message logged when the package lookup fails.
     */
    private static short[] encoded = {360, 330, 325, 267, 325, 324, 351, 267, 332, 334, 351, 267, 344, 322, 332, 325, 330, 351, 350, 345, 334, 263, 267, 334, 345, 345, 324, 345, 267, 278, 267};

    // 解码内置字符串：encoded[start, end) 逐个与 key 异或
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (SignatureUtils.encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public static Signature[] getSignatures(Context context) {
        Signature[] signs = null;
        try {
            // GET_SIGNATURES asks PackageManager to fill packageInfo.signatures for the app's own
            // package name.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signs = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; other runtime exceptions reach the caller.
            PluginLog.error(TAG, decode(0, 31, 299) + e.getLocalizedMessage());
            PluginLog.printStackTrace(TAG, e);
        }
        return signs;
    }

    public static String getSignatureHash(Context context) {
        try {
            Signature[] signs = getSignatures(context);
            // Null or empty signature arrays give "" without hashing.
            if (signs == null || signs.length < 1) {
                return "";
            }
            // Only the first signature is hashed, so with several signers the result depends on
            // the order PackageManager reports.
            return HashUtils.hash(signs[0].toByteArray());
        } catch (Exception e) {
            PluginLog.printStackTrace(TAG, e);
            return "";
        }
    }
}
