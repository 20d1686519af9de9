/*
 * Supplies one process-wide SSLSocketFactory whose SSLContext uses CompositeTrustManager for trust
 * decisions. Its sockets are limited to one decoded protocol version and a filtered list of cipher
 * suites. getInstance builds the factory lazily under a lock and returns the platform default
 * factory if building fails. Every createSocket overload delegates to the context's own factory
 * and then passes the socket to configureSocket, which sets the protocol and then drops the cipher
 * suites that isWeakCipher matches.
 */
package com.huawei.hms.update.net;

import android.content.Context;

import com.huawei.hms.support.log.HMSLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * This stays null after a failed build, so each later getInstance call tries construction
     * again.
     */
    private static SocketFactory instance = null;

    /**
     * Guards both the null check and the assignment of instance, so concurrent first calls build
     * at most one factory.
     */
    private static final Object lock = new Object();

    private static short[] encryptedStrings = {5780, 5772, 5779, 5814, 5873, 5870, 5874, 5121, 5145, 5126, 5126, 5178, 5174, 5182, 5168, 5153, 5139, 5172, 5174, 5153, 5178, 5159, 5164, 7206, 7169, 7177, 7180, 7173, 7172, 7232, 7188, 7183, 7232, 7182, 7173, 7191, 7232, 7220, 7212, 7219, 7219, 7183, 7171, 7179, 7173, 7188, 7206, 7169, 7171, 7188, 7183, 7186, 7193, 7232, 7177, 7182, 7187, 7188, 7169, 7182, 7171, 7173, 7246, 1552, 1537, 1648, 2872, 2857, 2910, 2114, 2115, 2133, 5632, 5641, 5759, 7137, 7144, 7064, 8383, 8374, 8391, 796, 787, 786, 787, 1092, 1119, 1094, 1094, 3951, 3959, 3957, 3948, 3958, 3965, 3967, 3959, 6768, 6763, 6754, 6674, 5085, 5068, 5064, 5478, 5501, 5492, 5381, 315, 288, 313, 300, 292, 301, 6479, 6487, 6472, 6468, 6494, 6486, 6475, 6479, 6466, 6468, 6473, 6494, 6485, 6494, 6492, 6484, 6479, 6482, 6490, 6479, 6482, 6484, 6485, 6468, 6482, 6485, 6493, 6484, 6468, 6472, 6488, 6472, 6477, 2705, 2750, 2725, 2748, 2748, 3299, 3272, 3283, 3274, 3274, 4009, 4017, 4014, 4002, 4025, 4021, 4002, 3996, 3987, 3986, 3987, 4002, 4010, 4020, 4009, 4021, 4002, 4028, 4024, 4014, 4002, 4047, 4040, 4043, 4002, 4030, 4031, 4030, 4002, 4014, 4021, 4028, 1410, 1411, 1429, 1522, 1526, 4352, 4353, 4375, 4380, 9540, 9564, 9539, 9551, 9538, 9539, 9553, 8795, 8795, 8772, 8791, 8794, 8795, 8777, 2144, 2168, 2151, 2114, 2053, 2074, 2054};
    private final SSLContext sslContext;
    private Context context;

    private TlsSocketFactory(Context context) throws NoSuchAlgorithmException,
        KeyManagementException, CertificateException, KeyStoreException, IOException {
        this.context = context;
        // The context is initialised with no key managers, the composite trust manager, and the
        // default random source.
        this.sslContext = SSLContext.getInstance(decrypt(0, 7, 5824));
        this.sslContext
            .init(null, new X509TrustManager[] {new CompositeTrustManager(this.context)}, null);
    }

    /**
     * Only the context passed on the first successful call is kept; later contexts are ignored. If
     * building fails, the message is logged and the default factory is returned without being
     * cached.
     */
    public static SocketFactory getInstance(Context context) {
        synchronized (lock) {
            try {
                if (null == instance) {
                    instance = new TlsSocketFactory(context);
                }

                return instance;
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException |
                    KeyStoreException | IllegalArgumentException e) {
                HMSLog.e(decrypt(7, 23, 5205), decrypt(23, 63, 7264) + e.getMessage());
                return SSLSocketFactory.getDefault();
            }
        }
    }

    /**
     * Enabled suites keep their original order, minus any matched by isWeakCipher. A null or empty
     * list is left as it is, and if every suite matches, the socket ends up with an empty suite
     * list.
     */
    public static void disableWeakCiphers(SSLSocket sslSocket) {
        String[] enabledCiphers = sslSocket.getEnabledCipherSuites();

        if (enabledCiphers == null || enabledCiphers.length == 0) {
            return;
        }

        List<String> allowedCiphers = new ArrayList<>();
        for (String cipher : enabledCiphers) {
            if (!(isWeakCipher(cipher))) {
                allowedCiphers.add(cipher);
            }
        }

        sslSocket.setEnabledCipherSuites(allowedCiphers.toArray(new String[0]));
    }

    /**
     * Matching is a case-sensitive substring search against 21 decoded fragments; a suite is
     * dropped if any fragment appears anywhere in its name.
     */
    private static boolean isWeakCipher(String cipher) {
        if (
                cipher.contains(decrypt(63, 66, 1602)) ||
                cipher.contains(decrypt(66, 69, 2922)) ||
                cipher.contains(decrypt(69, 72, 2054)) ||
                cipher.contains(decrypt(72, 75, 5709)) ||
                cipher.contains(decrypt(75, 78, 7084)) ||
                cipher.contains(decrypt(78, 81, 8434)) ||
                cipher.contains(decrypt(81, 85, 861)) ||
                cipher.contains(decrypt(85, 89, 1034)) ||
                cipher.contains(decrypt(89, 97, 3900)) ||
                cipher.contains(decrypt(97, 101, 6691)) ||
                cipher.contains(decrypt(101, 104, 5001)) ||
                cipher.contains(decrypt(104, 108, 5429)) ||
                cipher.contains(decrypt(108, 114, 361)) ||
                cipher.contains(decrypt(114, 147, 6427)) ||
                cipher.contains(decrypt(147, 152, 2800)) ||
                cipher.contains(decrypt(152, 157, 3206)) ||
                cipher.contains(decrypt(157, 189, 4093)) ||
                cipher.contains(decrypt(189, 194, 1478)) ||
                cipher.contains(decrypt(194, 198, 4420)) ||
                cipher.contains(decrypt(198, 205, 9488)) ||
                cipher.contains(decrypt(205, 212, 8712))
                ) {
            return true;
        }

        return false;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // This overload layers TLS over an already connected socket; autoClose decides whether
        // closing the TLS socket also closes the underlying one.
        Socket ssl = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        configureSocket(ssl);
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket ssl = this.sslContext.getSocketFactory().createSocket(host, port);
        configureSocket(ssl);
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        Socket ssl =
                this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
        configureSocket(ssl);
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ssl = this.sslContext.getSocketFactory().createSocket(host, port);
        configureSocket(ssl);
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        Socket ssl = this.sslContext.getSocketFactory()
                .createSocket(address, port, localAddress, localPort);

        configureSocket(ssl);
        return ssl;
    }

    /**
     * Sockets that are not SSLSockets are returned unchanged; for SSLSockets, the protocol is set
     * first and then the enabled suites are filtered.
     */
    private void configureSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            applyTlsProtocols(sslSocket);
            disableWeakCiphers(sslSocket);
        }
    }

    /**
     * The enabled protocols are replaced by exactly one entry, so a peer without that version
     * fails the handshake.
     */
    private void applyTlsProtocols(SSLSocket sslSocket) {
        final String tlsVer = decrypt(212, 219, 2100);
        sslSocket.setEnabledProtocols(new String[] {tlsVer});
    }
    /**
     * Decodes the slice [byteStart, byteEnd) of this class's table by XORing each short with key,
     * giving one char per short.
     */
    private static String decrypt(int byteStart, int byteEnd, int key) {
        char[] chars = new char[byteEnd - byteStart];

        for(int i = 0; i < byteEnd - byteStart; ++i) {
            chars[i] = (char)(encryptedStrings[byteStart + i] ^ key);
        }

        return new String(chars);
    }

    /**
     * This reports an empty array; the suites that sockets actually use are set by
     * configureSocket.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

}
