package com.huawei.updatesdk.net.http;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The update SDK's TLS sockets: its protocol (TlsUtils) over the trust store that CompositeTrustManager loads.
 */
public final class SslSocketFactories {
    private SslSocketFactories() {
    }

    public static SSLSocketFactory create(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        SSLContext sslContext = TlsUtils.createSslContext();
        sslContext.init(null, new TrustManager[]{new CompositeTrustManager(context)}, null);
        return sslContext.getSocketFactory();
    }
}
