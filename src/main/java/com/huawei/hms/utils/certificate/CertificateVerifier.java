/*
 * Parses X.509 certificates from Base64 text, from JSON arrays or from a keystore in the app
 * assets, and checks them. The checks cover chain signatures and validity against a CA
 * certificate, CA flags on intermediate certificates, subject DN fields and detached signatures
 * over data. Parsing flows from parseCertificateChainJson through parseCertJsonArray and
 * parseCertificates to parseCertificateFromBase64 and parseCertificate, and the resulting list can
 * feed verifyChain. Failures are logged through HMSLog and come back as null, an empty list or
 * false rather than being thrown. Log tags, messages, algorithm names and the asset name are
 * decoded at call time from encodedChars.
 */
package com.huawei.hms.utils.certificate;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateVerifier {
    /**
     * Encoded text table shared by every decoded string in this class; each caller passes a start
     * index, an end index and an XOR key to decodeString.
     */
    private static short[] encodedChars = {2168, 3458, 1308, 1305, 1310, 1374, 1347, 1347, 1368, 4178, 4159, 4154, 4147, 4169, 4207, 4216, 4222, 4191, 4222, 4195, 4198, 2233, 2224, 2216, 5024, 5029, 5041, 5044, 5025, 5040, 5030, 5041, 5054, 5046, 5044, 5030, 5115, 5047, 5054, 5030, 3594, 3627, 3632, 3684, 3629, 3626, 3623, 3624, 3633, 3616, 3617, 3684, 3621, 3624, 3629, 3621, 3639, 3684, 742, 763, 736, 742, 755, 759, 746, 748, 749, 697, 1690, 1673, 1692, 1672, 1755, 1690, 1673, 1694, 1755, 1694, 1673, 1673, 1684, 1673, 6966, 6964, 6949, 6930, 6964, 6947, 6949, 7025, 6967, 6960, 6968, 6973, 6964, 6965, 7025, 7019, 7025, 7160, 7061, 7056, 7065, 7139, 7109, 7122, 7124, 7157, 7124, 7113, 7116, 6001, 5895, 5916, 5913, 5904, 2570, 2605, 2597, 2592, 2601, 2600, 2668, 2616, 2595, 2668, 2603, 2601, 2616, 2668, 2607, 2601, 2622, 2616, 2678, 2668, 520, 613, 608, 617, 531, 565, 546, 548, 517, 548, 569, 572, 3174, 3179, 6632, 6533, 6528, 6537, 6643, 6613, 6594, 6596, 6629, 6596, 6617, 6620, 9544, 9557, 9557, 9550, 9593, 9567, 9544, 9550, 9498, 9555, 9545, 9498, 9556, 9551, 9558, 9558, 9494, 9548, 9567, 9544, 9555, 9564, 9539, 9498, 9564, 9563, 9555, 9558, 9567, 9566, 9498, 5078, 5061, 5074, 5065, 5062, 5081, 4992, 5062, 5057, 5065, 5068, 5061, 5060, 4992, 9750, 9745, 9753, 9756, 9749, 9748, 9808, 9747, 9752, 9749, 9747, 9755, 9763, 9753, 9751, 9758, 9745, 9732, 9733, 9730, 9749, 9808, 9802, 9808, 8365, 8384, 8389, 8396, 8374, 8336, 8327, 8321, 8352, 8321, 8348, 8345, 3345, 3339, 342, 343, 325, 302, 315, 443, 491, 503, 506, 498, 501, 463, 510, 483, 495, 443, 510, 483, 504, 510, 491, 495, 498, 500, 501, 417, 443, 8219, 8310, 8307, 8314, 8192, 8230, 8241, 8247, 8214, 8247, 8234, 8239, 8500, 8467, 8475, 8478, 8471, 8470, 8530, 8454, 8477, 8530, 8469, 8471, 8454, 8497, 8471, 8448, 8454, 8497, 8474, 8467, 8475, 8476, 8520, 8530, 6860, 6817, 6820, 6829, 6871, 6897, 6886, 6880, 6849, 6880, 6909, 6904};

    /**
     * Walks the chain in list order: the first certificate must be signed by caCert and each later
     * one by the certificate before it, and each must be within its validity period now. After the
     * signatures pass, checkCaChain also requires every certificate but the last to be a CA. A
     * null or empty list, a null caCert or a null entry all return false.
     */
    public static boolean verifyChain(X509Certificate caCert, List<X509Certificate> chains) {
        if (null == chains || chains.size() == 0) {
            return false;
        }

        String str = decodeString(150, 162, 6576);
        if (caCert == null) {
            HMSLog.e(str, decodeString(162, 193, 9530));
            return false;
        }

        // The verifying key moves one step down each iteration, so the list must run from the
        // certificate issued by caCert down to the leaf; a reversed list fails at the first
        // verify.
        PublicKey mPublicKey = caCert.getPublicKey();
        for (X509Certificate cert : chains) {
            if (null == cert) {
                return false;
            }

            try {
                cert.checkValidity();
                cert.verify(mPublicKey);
                mPublicKey = cert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException
                    | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                HMSLog.e(str, decodeString(193, 207, 5024) + e.getMessage());
                return false;
            }
        }
        return checkCaChain(chains);
    }

    /**
     * Returns null for empty input or for text the Base64 decoder rejects with
     * IllegalArgumentException; otherwise the bytes go to parseCertificate, which can itself
     * return null.
     */
    public static X509Certificate parseCertificateFromBase64(String certstr) {
        if (TextUtils.isEmpty(certstr)) {
            return null;
        }
        try {
            byte[] byteKey = Base64.decode(certstr);
            return parseCertificate(byteKey);
        } catch (IllegalArgumentException e) {
            HMSLog.e(decodeString(99, 111, 7072), decodeString(82, 99, 6993) + e.getMessage());
            return null;
        }
    }

    public static X509Certificate parseCertificate(byte[] certbytes) {
        try {
            // The factory type comes from a decoded string; generateCertificate reads one
            // certificate from the byte stream, and the cast expects the factory to produce
            // X509Certificate.
            CertificateFactory certificateFactory = CertificateFactory.getInstance(decodeString(111, 116, 5929));
            return (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certbytes));
        } catch (CertificateException e) {
            HMSLog.e(decodeString(136, 148, 592), decodeString(116, 136, 2636) + e.getMessage());
            return null;
        }
    }

    /**
     * Keeps one output entry per input string in the same order, including null entries where
     * parsing failed, so verifyChain rejects such a list; chainstr itself must not be null.
     */
    public static List<X509Certificate> parseCertificates(List<String> chainstr) {
        List<X509Certificate> x509CertPath = new ArrayList<>(chainstr.size());
        for (String perStr : chainstr) {
            x509CertPath.add(parseCertificateFromBase64(perStr));
        }
        return x509CertPath;
    }

    public static List<X509Certificate> parseCertificateChainJson(String certChainStr) {
        List<String> certChainJson = parseCertJsonArray(certChainStr);
        return parseCertificates(certChainJson);
    }

    /**
     * Returns an empty list when the text is not a JSON array or has fewer than two elements, so a
     * one-certificate array is handled like a parse failure; getString gives each element's string
     * form.
     */
    private static List<String> parseCertJsonArray(String certChainStr) {
        try {
            JSONArray jsonArray = new JSONArray(certChainStr);
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }

            List<String> certChainJson = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                certChainJson.add(jsonArray.getString(i));
            }
            return certChainJson;
        } catch (JSONException e) {
            HMSLog.e(decodeString(308, 320, 6804), decodeString(284, 308, 8562) + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Finds field followed by a decoded one-character marker in an upper-cased copy of subject,
     * then returns the text after the marker up to the next decoded separator, or to the end if
     * there is none. Only the copy is upper-cased, so field matches only when given in upper case,
     * while the returned value keeps its original case. Returns null when the field is absent;
     * only the first occurrence is read.
     */
    private static String extractDnField(String subject, String field) {
        int subIndex = subject.toUpperCase(Locale.getDefault()).indexOf(field + decodeString(0, 1, 2117));
        if (subIndex == -1) {
            return null;
        }
        // The separator search runs on the original string starting at subIndex, so the value ends
        // at the first separator after the marker.
        int commaIndex = subject.indexOf(decodeString(1, 2, 3502), subIndex);

        if (commaIndex != -1) {
            return subject.substring(subIndex + field.length() + 1, commaIndex);
        }
        return subject.substring(subIndex + field.length() + 1);
    }

    /**
     * getBasicConstraints returns -1 for a non-CA certificate, and index 5 of the key usage array
     * is the X.509 keyCertSign bit, so only a certificate marked as a CA that may sign
     * certificates passes; a missing key usage extension fails.
     */
    public static boolean isCaCertificate(X509Certificate x509Cert) {
        if (x509Cert == null) {
            return false;
        }
        if (x509Cert.getBasicConstraints() == -1) {
            return false;
        }
        boolean[] keyUsage = x509Cert.getKeyUsage();
        return keyUsage != null && keyUsage[5];
    }

    /**
     * Skips the last entry, treated as the leaf, so a one-element list passes trivially; chains
     * must not be null.
     */
    public static boolean checkCaChain(List<X509Certificate> chains) {
        for (int i = 0; i < chains.size() - 1; i++) {
            if (!isCaCertificate(chains.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for a null certificate or an empty field or target; otherwise compares the
     * target, case-sensitively, with the value extracted from the subject DN name.
     */
    public static boolean checkSubjectField(X509Certificate cert, String field, String targetValue) {
        if (null == cert || TextUtils.isEmpty(field) || TextUtils.isEmpty(targetValue)) {
            return false;
        }

        return targetValue.equals(extractDnField(cert.getSubjectDN().getName(), field));
    }

    /**
     * Fixes the field to a decoded two-character name and delegates to checkSubjectField.
     */
    public static boolean checkSubjectValue(X509Certificate cert, String targetValue) {
        return checkSubjectField(cert, decodeString(148, 150, 3109), targetValue);
    }

    /**
     * Same as checkSubjectValue but with a different decoded two-character field name.
     */
    public static boolean checkSubjectValueAlt(X509Certificate cert, String targetValue) {
        return checkSubjectField(cert, decodeString(243, 245, 3422), targetValue);
    }

    /**
     * Only signatureData is Base64-decoded; base64Data is used as text and turned into bytes with
     * a decoded charset name before verification. Encoding or Base64 errors return false.
     */
    public static boolean verifyBase64Signature(X509Certificate cert, String base64Data, String signatureData) {
        try {
            byte[] bData = base64Data.getBytes(decodeString(245, 250, 259));
            byte[] bSigData = Base64.decode(signatureData);
            return verifySignature(cert, bData, bSigData);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(decodeString(272, 284, 8259), decodeString(250, 272, 411) + e.getMessage());
            return false;
        }
    }

    /**
     * Uses the certificate's own signature algorithm name and its public key to check sigbyteData
     * over byteData. Algorithm, key or signature-format errors return false.
     */
    public static boolean verifySignature(X509Certificate cert, byte[] byteData, byte[] sigbyteData) {
        try {
            Signature signCert = Signature.getInstance(cert.getSigAlgName());
            signCert.initVerify(cert.getPublicKey());
            signCert.update(byteData);
            return signCert.verify(sigbyteData);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(decodeString(231, 243, 8437), decodeString(207, 231, 9840) + e.getMessage());
            return false;
        }
    }

    /**
     * Opens a keystore of a decoded type from a decoded asset file and looks up alias. It returns
     * that entry only if it is an X509Certificate that is valid now. A null context, an empty or
     * absent alias, a non-X.509 entry, an expired or not-yet-valid certificate, or any load error
     * returns null.
     */
    public static X509Certificate loadCertificateFromKeyStore(Context appCtx, String alias) {
        String TAG = decodeString(9, 21, 4106);
        if (null == appCtx || TextUtils.isEmpty(alias)) {
            HMSLog.e(TAG, decodeString(68, 82, 1787));
            return null;
        }
        InputStream in = null;
        try {
            KeyStore ks = KeyStore.getInstance(decodeString(21, 24, 2267));
            in = appCtx.getAssets().open(decodeString(24, 40, 5077));
            char[] charArray = "".toCharArray();
            ks.load(in, charArray);

            if (!ks.containsAlias(alias)) {
                HMSLog.e(TAG, decodeString(40, 58, 3652) + alias);
                return null;
            }
            Certificate cert = ks.getCertificate(alias);
            if (cert instanceof X509Certificate) {
                X509Certificate x509Cert = (X509Certificate) cert;
                // checkValidity throws CertificateException for an expired or not-yet-valid
                // certificate, and the catch below turns that into a logged null.
                x509Cert.checkValidity();
                return x509Cert;
            }
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(TAG, decodeString(58, 68, 643) + e.getMessage());
        } finally {
            // Runs on each exit path, including the early return for an absent alias, so the asset
            // stream opened above is released.
            StreamUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * Delegates with a fixed alias decoded from the table.
     */
    public static X509Certificate loadDefaultCertificate(Context appCtx) {
        return loadCertificateFromKeyStore(appCtx, decodeString(2, 9, 1324));
    }

    /**
     * Output length is i2 - i; for example (162, 193, 9530) gives a 31-character message, each
     * char being the table entry XOR 9530.
     */
    private static String decodeString(int i, int i2, int i3) {
        char[] cArr = new char[(i2 - i)];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encodedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
