package com.huawei.hms.framework.network.grs.util.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of GRS connections: the platform's trust, with the protocols and ciphers that
 * {@link SslHelper} allows. Built once.
 */
public final class SslSocketFactoryProvider extends SSLSocketFactory {
    private static SSLSocketFactory instance;

    private final SSLSocketFactory delegate;

    private SslSocketFactoryProvider(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Throws IllegalArgumentException when no TLS context can be made.
     */
    public static synchronized SSLSocketFactory getSocketFactory(Context context) {
        if (instance == null) {
            try {
                javax.net.ssl.SSLContext sslContext = SslHelper.createSslContext();
                sslContext.init(null, null, null);
                instance = new SslSocketFactoryProvider(sslContext.getSocketFactory());
            } catch (GeneralSecurityException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return instance;
    }

    private static Socket configure(Socket socket) {
        if (socket instanceof SSLSocket) {
            SslHelper.configureSocket((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return configure(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configure(delegate.createSocket(address, port, localAddress, localPort));
    }
}
