package com.huawei.b.a.a.ssl;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.b.a.a.a.util.SdkLogger;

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

/**
 * Custom TrustManager delegating to all X509 TrustManagers of a keystore
 */
public class CompositeTrustManager implements X509TrustManager {

    /**
     * Every decode call reads a fixed start/end range from this table, so inserting or removing an
     * entry shifts every later range and garbles each string after it.
     */
    private static short[] encodedChars = new short[]{6045, 6128, 6133, 6140, 4239, 4230, 4254, 5436, 5439, 5425, 5428, 5401, 5438,
        5408, 5413, 5412, 5379, 5412, 5410, 5429, 5425, 5437, 5482, 5488, 5429, 5416, 5427, 5429, 5408, 5412, 5433, 5439,
        5438, 5488, 5482, 5488, 676, 675, 701, 696, 697, 702, 697, 703, 680, 684, 672, 749, 674, 703, 749, 697, 703, 696,
        702, 697, 669, 698, 681, 749, 676, 702, 749, 675, 696, 673, 673, -17046, -17055, -17044, -17046, -17054, -17078, -17051,
        -17056, -17044, -17049, -17027, -17059, -17029, -17028, -17030, -17027, -17044, -17043, -17101, -17111, -21946, -21939, -21952,
        -21946, -21938, -21898, -21952, -21929, -21933, -21952, -21929, -21903, -21929, -21936, -21930, -21935, -21952, -21951, -22011,
        -21914, -21952, -21929, -21935, -21940, -21949, -21940, -21946, -21948, -21935, -21952, -21920, -21923, -21946, -21952, -21931,
        -21935, -21940, -21942, -21941, 1179, 1168, 1181, 1179, 1171, 1195, 1181, 1162, 1166, 1181, 1162, 1196, 1162, 1165, 1163, 1164,
        1181, 1180, 1240, 1178, 1181, 1183, 1169, 1174, 1240, 1236, 1163, 1181, 1162, 1166, 1181, 1162, 1240, 1179, 1177, 1240, 1179,
        1168, 1177, 1169, 1174, 1240, 1163, 1169, 1154, 1181, 1240, 1169, 1163, 1240, 1218, 1240, 2119, 2129, 2118, 2114, 2129, 2118,
        2068, 2135, 2133, 2068, 2135, 2140, 2133, 2141, 2138, 2062, 2068, 2131, 2129, 2112, 2151, 2113, 2134, 2142, 2129, 2135, 2112,
        2160, 2170, 2068, 2141, 2119, 2068, 2062, 865, 877, 865, 806, 804, 821, 776, 818, 818, 820, 804, 819, 773, 783, 865, 891, 6521,
        6514, 6527, 6521, 6513, 6458, 6505, 6527, 6504, 6508, 6527, 6504, 6458, 6515, 6458, 6432, 6458, 2844, 2835, 2838, 2842, 2833,
        2827, 2911, 2829, 2832, 2832, 2827, 2911, 2844, 2846, 2911, 2828, 2838, 2821, 2842, 2911, 2838, 2828, 2911, 2885, 2911, 2704,
        2719, 2714, 2710, 2717, 2695, 2771, 2689, 2716, 2716, 2695, 2771, 2704, 2706, 2771, 2708, 2710, 2695, 2746, 2688, 2688, 2694,
        2710, 2689, 2743, 2749, 2771, 2761, 5975, 5980, 5969, 5975, 5983, 5991, 5969, 5958, 5954, 5969, 5958, 5984, 5958, 5953, 5959, 5952,
        5969, 5968, 5908, 5969, 5958, 5958, 5979, 5958, 5908, 5902, 3607, 3611, 3607, 3651, 3678, 3674, 3666, 3607, 3597, 3607, 1183, 1154,
        1154, 1177, 1229, 1166, 1164, 1229, 1156, 1182, 1182, 1176, 1160, 1183, 1229, 1239, 1229, 3782, 3780, 3797, 3808, 3778, 3778, 3780,
        3793, 3797, 3780, 3781, 3816, 3794, 3794, 3796, 3780, 3795, 3794, 3713, 3780, 3801, 3778, 3780, 3793, 3797, 3784, 3790, 3791, 3713,
        3739, 3713, 103};

    /**
     * Tag for the class
     */
    private static String TAG = decode(382, 383, 2);

    /**
     * List containing all the loaded TrustManagers
     */
    protected List<X509TrustManager> trustManagers;

    /**
     * Last Certificate chain passed to checkServerTrusted
     */
    private X509Certificate[] certificateChain;

    /**
     * Custom TrustManager. Contains all the X509 TrustManagers
     * created from the given keystore
     *
     * @param trustStoreStream the InputStream of the Keystore
     * @param trustStorePass the Password of the Keystore
     * @throws IllegalArgumentException throws, if the given params are null
     */
    public CompositeTrustManager(InputStream trustStoreStream, String trustStorePass)
        throws IllegalArgumentException {
        // Creates an empty TrustManager list
        trustManagers = new ArrayList<>();

        // Load the TrustManagers
        loadTrustManagers(trustStoreStream, trustStorePass);
    }

    /**
     * Loads the TrustManagers into the TrustManagers list
     *
     * @param trustStoreStream the InputStream of the Keystore
     * @param trustStorePass the Password of the Keystore
     * @throws IllegalArgumentException throws, if the given params are null
     */
    private void loadTrustManagers(InputStream trustStoreStream, String trustStorePass) {
        // If trustStoreStream or trustStorePass is null, throw an Exception
        if (null == trustStoreStream || null == trustStorePass) {
            // The check runs before the try, so on this path the finally block never runs and a
            // non-null stream passed with a null password is left open.
            throw new IllegalArgumentException(decode(36, 67, 717));
        }

        // Any failure from here on is only logged, so construction still succeeds. The list may
        // then hold no managers, and checkServerTrusted will reject every chain.
        try {
            // Create a TrustManagerFactory
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(decode(0, 4, 6085));

            // Create a Keystore
            KeyStore keyStore = KeyStore.getInstance(decode(4, 7, 4333));
            // The password is turned into a char array only here, after the null check above.
            keyStore.load(trustStoreStream, trustStorePass.toCharArray());
            trustManagerFactory.init(keyStore);
            TrustManager trustManagers[] = trustManagerFactory.getTrustManagers();

            // Only X509 managers are kept; other TrustManager kinds from the factory are skipped,
            // because the delegation below calls X509 methods.
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManagers[i]);
                }
            }
        } catch (KeyStoreException | CertificateException |
            IOException | NoSuchAlgorithmException e) {
            // The exception is not rethrown, so callers see a usable but possibly empty trust
            // manager.
            SdkLogger.error(TAG, decode(7, 36, 5456) + e.getMessage());
        } finally {
            // The stream is always closed here, whether loading worked or not, so the caller must
            // not read it again after construction.
            StreamUtils.closeQuietly(trustStoreStream);
        }
    }

    /**
     * Given certificate chain is trusted by this TrustManager
     *
     * @param chain the peer certificate chain
     * @param authType the authentication type based on the client certificate
     * @throws CertificateException throws, if no trusted Certificate could be found
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        SdkLogger.debug(TAG, decode(67, 87, -17143));

        // Managers are tried in list order and the first one that accepts the chain ends the
        // check.
        for (X509TrustManager x509TrustManager : trustManagers) {
            try {
                x509TrustManager.checkClientTrusted(chain, authType);

                // Chain accepted by this TrustManager. Return.
                // When all TrustManagers fail with an Exception,
                // a CertificateException will be thrown.
                return;
            } catch (CertificateException e) {
                SdkLogger.error(TAG, decode(87, 126, -21979) + e.getMessage());
            }
        }
        // Reached when the list is empty or every manager rejected the chain; each rejection was
        // only logged above.
        throw new CertificateException(decode(87, 126, -21979));
    }

    /**
     * Given certificate chain is trusted by this TrustManager
     *
     * @param chain the peer certificate chain
     * @param authType the authentication type based on the client certificate
     * @throws CertificateException throws, if no trusted Certificate could be found
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
        // The chain is stored before validation, so it is kept even when the chain is later
        // rejected.
        setCertificateChain(chain);

        // The chain must be non-null: chain.length throws a NullPointerException here before any
        // manager is consulted.
        SdkLogger.debug(TAG, decode(126, 178, 1272) + chain.length);
        // log all certificate
        for (X509Certificate certificate : chain) {
            SdkLogger.info(TAG, decode(178, 212, 2100) + certificate.getSubjectDN() + decode(212, 228, 833) + certificate.getIssuerDN());
        }

        // The count is read once and compared with i below, so the last manager's exception can be
        // recognised and rethrown.
        for (int i = 0, count = trustManagers.size(); i < count; i++) {
            SdkLogger.debug(TAG, decode(228, 245, 6426) + i);
            X509TrustManager trustManager = trustManagers.get(i);
            // Issuers are fetched only for logging; the result does not affect whether the chain
            // is accepted.
            X509Certificate[] acceptedIssuers = trustManager.getAcceptedIssuers();
            if (acceptedIssuers != null) {
                SdkLogger.debug(TAG, decode(245, 270, 2943) + acceptedIssuers.length);
                for (int j = 0; j < acceptedIssuers.length; j++) {
                    SdkLogger.info(TAG, decode(270, 298, 2803) + acceptedIssuers[j].getIssuerDN());
                }
            }
            try {
                trustManager.checkServerTrusted(chain, authType);
                // Chain accepted by this TrustManager. Return.
                // When all TrustManagers fail with an Exception,
                // a CertificateException will be thrown.
                return;
            } catch (CertificateException e) {
                SdkLogger.error(TAG, decode(298, 324, 5940) + e.getMessage() + decode(324, 334, 3639) + i);
                // Earlier failures are only logged so the next manager gets a try; only the last
                // manager's exception reaches the caller.
                if (i == count - 1) {
                    // For a zero-length chain there is no last element to log, so only the rethrow
                    // happens.
                    if (chain != null && chain.length > 0) {
                        SdkLogger.error(TAG, decode(334, 351, 1261) + chain[chain.length - 1].getIssuerDN());
                    }
                    // throw certificate exception, if the server certificate is not trust.
                    throw e;
                }
            }
        }
        // No TrustManager was loaded, so nothing is trusted
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Returns a List of all trusted X509 Certificates
     *
     * @return list of trusted X509 Certificates
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // A single failing manager aborts the whole collection, and any issuers already gathered
        // are dropped.
        try {
            // Create a List
            List<X509Certificate> X509CertificateList = new ArrayList<>();
            for (X509TrustManager x509TrustManager : trustManagers) {
                // Arrays.asList throws a NullPointerException if a manager returns null, which the
                // catch below turns into an empty result.
                X509CertificateList.addAll(Arrays.asList(x509TrustManager.getAcceptedIssuers()));
            }
            // Convert List to an Array and put the content to the array
            return X509CertificateList.toArray(new X509Certificate[X509CertificateList.size()]);
        } catch (Exception e) {
            // Catch all Exceptions and log it as Error
            SdkLogger.error(TAG, decode(351, 382, 3745) + e.getMessage());
            // Callers always get an array, never null, even when collection fails.
            return new X509Certificate[0];
        }
    }

    /**
     * Set last checked Certificate Chain
     *
     * @param certificateChain the last checked Certificate Chain
     */
    public void setCertificateChain(X509Certificate[] certificateChain) {
        this.certificateChain = certificateChain;
    }

    /**
     * The end index is exclusive, so decode(4, 7, k) yields a 3-character string. Each char is the
     * table entry XOR k, cut down to its low 16 bits by the cast.
     */
    private static String decode(int start, int end, int xor) {
        char[] res = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            res[i] = (char) (encodedChars[start + i] ^ xor);
        }
        return new String(res);
    }

}
