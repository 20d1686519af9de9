/*
 * Provides an X509TrustManager whose trust comes from a key store read out of an app asset. The
 * constructor loads the asset into a KeyStore, runs a TrustManagerFactory over it and keeps every
 * X509TrustManager the factory yields in trustManagers. The client and server check methods
 * delegate to the first kept manager, while getAcceptedIssuers merges the issuers of all of them.
 */
package com.huawei.hms.framework.network.grs.util.ssl;

import android.content.Context;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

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
    /**
     * Source table for decode: the algorithm name, the key store type and every message are
     * XOR-decoded slices of it.
     */
    private static short[] ENCODED = {6569, 6596, 6593, 6600, 6049, 6056, 6064, 1604, 1577, 1580, 1573, 1608, 1646, 1641,
            1647, 1640, 1617, 1661, 1650, 1661, 1659, 1657, 1646, 1596, 1653, 1647, 1596, 1657, 1649, 1644, 1640, 1637,
            2115, 2127, 2126, 2132, 2117, 2136, 2132, 2048, 2127, 2130, 2048, 2132, 2130, 2133, 2131, 2132, 2048, 2118,
            2121, 2124, 2117, 2048, 2121, 2131, 2048, 2126, 2133, 2124, 2124, -22477, -22472, -22475, -22477, -22469,
            -22509, -22468, -22471, -22475, -22466, -22492, -22524, -22494, -22491, -22493, -22492, -22475, -22476,
            -22416, -22509, -22475, -22494, -22492, -22471, -22474, -22471, -22477, -22479, -22492, -22475, -22507,
            -22488, -22477, -22475, -22496, -22492, -22471, -22465, -22466, 1263, 1252, 1257, 1263, 1255, 1247, 1257,
            1278, 1274, 1257, 1278, 1240, 1278, 1273, 1279, 1272, 1257, 1256, 1196, 1231, 1257, 1278, 1272, 1253, 1258,
            1253, 1263, 1261, 1272, 1257, 1225, 1268, 1263, 1257, 1276, 1272, 1253, 1251, 1250, 2448, 2470, 2464, 2486,
            2481, 2470, 2459, 2550, 2547, 2554, 2455, 2481, 2486, 2480, 2487, 2446, 2466, 2477, 2466, 2468, 2470, 2481,
            463, 461, 476, 489, 459, 459, 461, 472, 476, 461, 460, 481, 475, 475, 477, 461, 474, 475, 392, 461, 464,
            459, 461, 472, 476, 449, 455, 454};
    /**
     * Only the constructor fills this list, in the order the factory returns its managers. Both
     * check methods read index 0, so the first manager here decides every chain check.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<>();

    // 对编码后的字符串进行解码
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * A null context or assetPath fails with IllegalArgumentException before any I/O. A missing
     * asset, an unreadable key store, or a factory that yields no X509 manager surface as the
     * declared checked exceptions, and the asset stream is closed in every case.
     */
    public CompositeTrustManager(Context context, String assetPath) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (context == null || assetPath == null) {
            throw new IllegalArgumentException(decode(32, 61, 2080));
        }
        InputStream assetStream = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(decode(0, 4, 6641));
            KeyStore keyStore = KeyStore.getInstance(decode(4, 7, 6083));
            assetStream = context.getAssets().open(assetPath);
            assetStream.reset();
            keyStore.load(assetStream, "".toCharArray());
            // After init, the factory's managers trust the certificates held in the loaded key
            // store.
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagerArray = trustManagerFactory.getTrustManagers();
            for (int index = 0; index < trustManagerArray.length; index++) {
                // Managers of other types are skipped, because this class can delegate only to
                // X509TrustManager.
                if (trustManagerArray[index] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManagerArray[index]);
                }
            }
            if (this.trustManagers.isEmpty()) {
                throw new CertificateException(decode(7, 32, 1564));
            }
        } finally {
            IoUtils.closeSecure(assetStream);
        }
    }

    @Override
    // javax.net.ssl.X509TrustManager
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The emptiness guard turns what would be an IndexOutOfBoundsException from get(0) into a
        // CertificateException, the failure type that callers of this interface handle.
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(decode(61, 100, -22448));
        }
        this.trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Uses the same guard as the client check; the first manager alone accepts or rejects the
        // chain.
        if (this.trustManagers.isEmpty()) {
            throw new CertificateException(decode(100, 139, 1164));
        }
        this.trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> issuers = new ArrayList<>();
            for (X509TrustManager trustManager : this.trustManagers) {
                issuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }
            return (X509Certificate[]) issuers.toArray(new X509Certificate[issuers.size()]);
        } catch (Exception e) {
            Logger.w(decode(139, 161, 2499), decode(161, 189, 424));
            return new X509Certificate[0];
        }
    }
}
