/*
 * Builds an X509TrustManager whose trust decisions rest on a key store read from the app's assets.
 * The constructor loads that store through a TrustManagerFactory and keeps each X509TrustManager
 * the factory returns in trustManagers. It fails if none is found. The two check methods then
 * delegate to the first kept manager, while getAcceptedIssuers merges the issuers of all of them.
 * The factory algorithm, store type, asset name and messages are held as XOR-encoded shorts and
 * rebuilt by decode where they are used.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.content.Context;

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

public class AssetTrustManager implements X509TrustManager {
    /**
     * Each string is a contiguous run of this array, addressed by its start, end and key, so
     * inserting or moving an entry shifts every later range passed to decode in this class.
     */
    private static short[] encodedStrings = {1182, 1267, 1270, 1279, 334, 327, 351, 3935, 3930, 3918, 3915, 3934, 3919, 3929, 3918,
            3905, 3913, 3915, 3929, 3844, 3912, 3905, 3929, 1454, 1475, 1478, 1487, 1442, 1412, 1411, 1413, 1410, 1467,
            1431, 1432, 1431, 1425, 1427, 1412, 1494, 1439, 1413, 1494, 1427, 1435, 1414, 1410, 1423, 8163, 8175, 8174,
            8180, 8165, 8184, 8180, 8096, 8169, 8179, 8096, 8174, 8181, 8172, 8172, 8108, 8163, 8161, 8174, 8096, 8174,
            8175, 8180, 8096, 8178, 8165, 8161, 8164, 8096, 8131, 8129, -21104, -21093, -21098, -21104, -21096, -21072,
            -21089, -21094, -21098, -21091, -21113, -21081, -21119, -21114, -21120, -21113, -21098, -21097, -21037,
            -21072, -21098, -21119, -21113, -21094, -21099, -21094, -21104, -21102, -21113, -21098, -21066, -21109,
            -21104, -21098, -21117, -21113, -21094, -21092, -21091, 297, 290, 303, 297, 289, 281, 303, 312, 316, 303,
            312, 286, 312, 319, 313, 318, 303, 302, 362, 265, 303, 312, 318, 291, 300, 291, 297, 299, 318, 303, 271,
            306, 297, 303, 314, 318, 291, 293, 292, 3906, 3904, 3921, 3940, 3910, 3910, 3904, 3925, 3921, 3904, 3905,
            3948, 3926, 3926, 3920, 3904, 3927, 3926, 3845, 3904, 3933, 3910, 3904, 3925, 3921, 3916, 3914, 3915, 3845,
            3871, 3845, 6056, 6046, 6040, 6030, 6025, 6046, 6051, 6094, 6091, 6082, 6063, 6025, 6030, 6024, 6031, 6070,
            6042, 6037, 6042, 6044, 6046, 6025};
    /**
     * Filled only by the constructor. Its order follows the factory's array, so index 0 is the
     * first X509TrustManager the factory returned.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList();

    // Decodes the XOR-encoded string stored between start (inclusive) and end (exclusive)
    private static String decode(int start, int end, int key) {
        // The result has end minus start chars. For example, decode(4, 7, key) yields three chars
        // taken from slots 4, 5 and 6, each XORed with key and narrowed to char. The end value
        // must not pass the array length.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    public AssetTrustManager(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        InputStream keyStoreStream = null;
        // A null context is rejected with IllegalArgumentException before any asset is opened.
        // Load, factory and store errors reach the caller as the declared checked exceptions.
        if (context != null) {
            try {
                TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(decode(0, 4, 1222));
                KeyStore keyStore = KeyStore.getInstance(decode(4, 7, 300));
                keyStoreStream = context.getAssets().open(decode(7, 23, 3882));
                keyStoreStream.reset();
                keyStore.load(keyStoreStream, "".toCharArray());
                // The loaded store becomes the source of trust anchors for every manager the
                // factory produces.
                tmFactory.init(keyStore);
                TrustManager[] x509TrustManager = tmFactory.getTrustManagers();
                for (int i = 0; i < x509TrustManager.length; i++) {
                    // Managers of other kinds are skipped, because only X509 ones can serve the
                    // methods of this class.
                    if (x509TrustManager[i] instanceof X509TrustManager) {
                        this.trustManagers.add((X509TrustManager) x509TrustManager[i]);
                    }
                }
                // Failing here means a successfully constructed instance holds at least one
                // manager.
                if (this.trustManagers.isEmpty()) {
                    throw new CertificateException(decode(23, 48, 1526));
                }
            } finally {
                // Runs on success and on every exception, so the asset stream is released either
                // way.
                StatsIoUtils.closeQuietly(keyStoreStream);
            }
        } else {
            throw new IllegalArgumentException(decode(48, 79, 8064));
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Turns a call on an empty list into a CertificateException instead of an index error.
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(decode(79, 118, -21005));
        }
        // Only the first manager is consulted. With two managers, a chain trusted only by the
        // second is still rejected.
        this.trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkServerTrusted(X509Certificate[] x509Certificates, String paramString) throws CertificateException {
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(decode(118, 157, 330));
        }
        // Same single-manager rule as the client check: the first manager's verdict is final.
        this.trustManagers.get(0).checkServerTrusted(x509Certificates, paramString);
    }

    @Override // javax.net.ssl.X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> acceptedIssuers = new ArrayList<>();
            for (X509TrustManager x509TrustManager : this.trustManagers) {
                // Issuers from every manager are concatenated in list order, and duplicates are
                // kept.
                acceptedIssuers.addAll(Arrays.asList(x509TrustManager.getAcceptedIssuers()));
            }
            return (X509Certificate[]) acceptedIssuers.toArray(new X509Certificate[acceptedIssuers.size()]);
        } catch (Exception e) {
            SdkLogger.error(decode(188, 210, 6139), decode(157, 188, 3877) + e.getMessage());
            return new X509Certificate[0];
        }
    }
}
