/*
 * Builds an X509TrustManager from a key store loaded out of an app asset, keeping the X509 trust
 * managers a TrustManagerFactory creates for that store. Client and server chain checks go to the
 * first collected manager, while getAcceptedIssuers merges the issuers of all of them. The
 * algorithm, store type, asset name, messages and log tag are decoded from this class's short
 * table by decrypt when they are used.
 */
package com.huawei.hms.update.net;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager {
    private static short[] encryptedStrings = {9183, 9168, 9171, 9167, 9177, 9116, 9182, 9175, 9167, 9116, 9177, 9156, 9183, 9177, 9164, 9160, 9173, 9171, 9170, 4638, 4648, 4654, 4664, 4671, 4648, 4629, 4728, 4733, 4724, 4633, 4671, 4664, 4670, 4665, 4608, 4652, 4643, 4652, 4650, 4648, 4671, 3057, 2972, 2969, 2960, 5663, 5654, 5646, 795, 798, 778, 783, 794, 779, 797, 778, 773, 781, 783, 797, 832, 780, 773, 797, 9896, 9925, 9920, 9929, 9892, 9858, 9861, 9859, 9860, 9917, 9873, 9886, 9873, 9879, 9877, 9858, 9936, 9881, 9859, 9936, 9877, 9885, 9856, 9860, 9865, 9790, 9778, 9779, 9769, 9784, 9765, 9769, 9853, 9780, 9774, 9853, 9779, 9768, 9777, 9777, -17155, -17162, -17157, -17155, -17163, -17187, -17166, -17161, -17157, -17168, -17174, -17206, -17172, -17173, -17171, -17174, -17157, -17158, -17218, -17187, -17157, -17172, -17174, -17161, -17160, -17161, -17155, -17153, -17174, -17157, -17189, -17178, -17155, -17157, -17170, -17174, -17161, -17167, -17168, 277, 286, 275, 277, 285, 293, 275, 260, 256, 275, 260, 290, 260, 259, 261, 258, 275, 274, 342, 309, 275, 260, 258, 287, 272, 287, 277, 279, 258, 275, 307, 270, 277, 275, 262, 258, 287, 281, 280};
    /**
     * Only the constructor fills this list, and it throws if the list ends up empty, so a
     * constructed instance starts with at least one manager.
     */
    protected List<X509TrustManager> trustManagers;

    public CompositeTrustManager(Context context) throws IOException, NoSuchAlgorithmException,
        CertificateException, KeyStoreException, IllegalArgumentException {
        String closeErrorMessage = decrypt(0, 19, 9148);
        String tag = decrypt(19, 41, 4685);
        this.trustManagers = new ArrayList<>();

        // A null context is rejected before any stream is opened, so the finally block has nothing
        // to close in that case.
        if (context == null) {
            throw new IllegalArgumentException(decrypt(89, 104, 9821));
        }

        InputStream certificateInputStream = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(decrypt(41, 45, 2985));
            KeyStore keyStore = KeyStore.getInstance(decrypt(45, 48, 5757));
            certificateInputStream = context.getAssets().open(decrypt(48, 64, 878));
            certificateInputStream.reset();
            // The store is loaded from the asset stream with an empty password array; an
            // IOException or CertificateException here propagates after the finally block closes
            // the stream.
            keyStore.load(certificateInputStream, "".toCharArray());
            trustManagerFactory.init(keyStore);
            TrustManager[] tmArr = trustManagerFactory.getTrustManagers();
            // The factory may return managers of other kinds; only X509TrustManager instances are
            // kept, in the factory's order.
            for (int i = 0; i < tmArr.length; i++) {
                if (tmArr[i] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) tmArr[i]);
                }
            }
            // Throwing here makes construction fail instead of producing an object with nothing to
            // delegate to.
            if (this.trustManagers.isEmpty()) {
                throw new CertificateException(decrypt(64, 89, 9968));
            }
        } finally {
            // A failure to close is logged, not thrown, so it cannot replace an exception already
            // leaving the try block.
            if (certificateInputStream != null) {
                try {
                    certificateInputStream.close();
                } catch (IOException e) {
                    Log.e(tag, closeErrorMessage);
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The constructor already ensures a non-empty list; this check covers the protected list
        // being emptied after construction.
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(decrypt(104, 143, -17250));
        }
        // Only the manager at index 0 decides; its CertificateException reaches the caller
        // unchanged.
        this.trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(decrypt(143, 182, 374));
        }
        this.trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Issuers from every manager are joined in list order, and duplicates are kept.
        ArrayList<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager trustManager : this.trustManagers) {
            issuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }
    /**
     * Same decoding as in the other classes, but over this class's own table; negative keys such
     * as -17250 work because the XOR is done on ints and the result is narrowed to char.
     */
    private static String decrypt(int byteStart, int byteEnd, int key) {
        char[] chars = new char[byteEnd - byteStart];

        for(int i = 0; i < byteEnd - byteStart; ++i) {
            chars[i] = (char)(encryptedStrings[byteStart + i] ^ key);
        }

        return new String(chars);
    }
}
