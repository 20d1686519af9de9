package com.huawei.b.a.a.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SslHelperTest {
    private static final char[] PASS = "test-pass".toCharArray();

    private KeyPair serverKeys;
    private X509Certificate serverCert;
    private SSLServerSocket server;
    private ExecutorService executor;

    @Before
    public void setUp() throws Exception {
        serverKeys = newKeyPair();
        serverCert = selfSigned("CN=localhost", serverKeys);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", serverKeys.getPrivate(), PASS, new X509Certificate[] {serverCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASS);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        server = (SSLServerSocket) serverContext.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        executor = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        executor.shutdownNow();
    }

    @Test
    public void socketFactoryOverPlatformTrustStoreRefusesUnknownServerAndTalksToTrustedOne() throws Exception {
        SSLContext platform = SslHelper.createSslContext();
        platform.init(null, null, null);
        try {
            handshake(platform);
            fail("the platform trust store trusted a self-signed server");
        } catch (SSLHandshakeException expected) {
            // refused, as it must be
        }

        SSLContext trusting = SslHelper.createSslContext();
        trusting.init(null, new TrustManager[] {new CompositeTrustManager(trustStore(serverCert), "store-pass")}, null);
        assertEquals(42, handshake(trusting));
    }

    @Test
    public void compositeTrustManagerRefusesCertificateNoStoreTrusts() throws Exception {
        CompositeTrustManager trustManager = new CompositeTrustManager(trustStore(serverCert), "store-pass");
        trustManager.checkServerTrusted(new X509Certificate[] {serverCert}, "RSA");
        X509Certificate stranger = selfSigned("CN=stranger", newKeyPair());
        try {
            trustManager.checkServerTrusted(new X509Certificate[] {stranger}, "RSA");
            fail("a certificate that no store holds was trusted");
        } catch (CertificateException expected) {
            // refused, as it must be
        }
    }

    /** Connects through the helper's socket setup, sends one byte and reads the server's answer. */
    private int handshake(SSLContext clientContext) throws Exception {
        Future<?> accepted = executor.submit(() -> {
            try (SSLSocket peer = (SSLSocket) server.accept()) {
                peer.getOutputStream().write(peer.getInputStream().read() + 1);
                peer.getOutputStream().flush();
            }
            return null;
        });
        try (SSLSocket socket = (SSLSocket) clientContext.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), server.getLocalPort())) {
            SslHelper.applySecureCiphers(socket);
            SslHelper.enableTlsProtocols(socket);
            assertTrue(socket.getEnabledProtocols().length > 0);
            assertTrue(Arrays.asList(socket.getSupportedCipherSuites()).containsAll(Arrays.asList(socket.getEnabledCipherSuites())));
            socket.startHandshake();
            socket.getOutputStream().write(41);
            socket.getOutputStream().flush();
            return socket.getInputStream().read();
        } finally {
            try {
                accepted.get();
            } catch (Exception ignored) {
                // the server side fails too when the client refuses the handshake
            }
        }
    }

    /** A trust store in Android's own keystore format, as HMS Core hands it over. */
    private static ByteArrayInputStream trustStore(X509Certificate cert) throws Exception {
        KeyStore store = KeyStore.getInstance("BKS", new BouncyCastleProvider());
        store.load(null, null);
        store.setCertificateEntry("trusted", cert);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, "store-pass".toCharArray());
        return new ByteArrayInputStream(out.toByteArray());
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static X509Certificate selfSigned(String name, KeyPair keys) throws Exception {
        long now = System.currentTimeMillis();
        X500Name subject = new X500Name(name);
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(subject,
            BigInteger.valueOf(now), new Date(now - 60_000L), new Date(now + 86_400_000L), subject, keys.getPublic())
            .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }
}
