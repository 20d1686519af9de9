/*
 * Builds configured but not yet connected HttpURLConnection objects for downloads, through one
 * lazily created shared instance. openConnection goes through a proxy when the network state
 * reports one. It applies fixed timeouts, cache, input and redirect settings plus one request
 * header. For HTTPS it installs the SDK socket factory and strict hostname checking. The caller
 * must call connect itself.
 */
package com.huawei.updatesdk.download.net;

import com.huawei.updatesdk.net.http.SslSocketFactories;
import com.huawei.updatesdk.netcache.NetworkState;
import com.huawei.updatesdk.support.download.app.AppContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ConnectionFactory {
    private static volatile ConnectionFactory instance;
    private static short[] encodedStrings = { 5964, 5998, 5998, 5992, 6013, 6009, 5920, 5960, 5987, 5998, 5986, 5993, 5988, 5987, 5994, 6450, 6463, 6462, 6453, 6447, 6450, 6447, 6434 };
    
    // XOR-decodes the slice [i, len) of the table with the given key
    private static String decode(int i, int len, int offset) { 
        char buf[] = new char[len - i];
        for (int j = 0; j < len - i; ++j) {
            buf[ j ] = (char) (encodedStrings[i + j] ^ offset);
        }
        return new String(buf);
    }

    public static synchronized ConnectionFactory getInstance() {
        if (instance == null) {
            instance = new ConnectionFactory();
        }
        return instance;
    }

    private Proxy resolveProxy() {
        // Proxy availability is read again on every call; null means a direct connection.
        if (NetworkState.isProxyAvailable(
                AppContext.getInstance().getContext())) {
            return NetworkState.getProxy();
        }
        return null;
    }

    public HttpURLConnection openConnection(String pUrl) throws IOException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException,
            KeyManagementException, IllegalAccessException {

        URL url = new URL(pUrl);

        Proxy proxy = resolveProxy();

        final HttpURLConnection target = (HttpURLConnection) ((proxy == null) ? url
                .openConnection() : url.openConnection(proxy));

        // Connecting waits up to 7 s and each read up to 10 s; expiry surfaces as an exception in
        // the caller's connect or read, not here.
        target.setConnectTimeout(7000);
        target.setReadTimeout(10000);
        target.setUseCaches(false);
        target.setDoInput(true);
        target.setRequestProperty(decode(0, 15, 5901), decode(15, 23, 6491));
        target.setInstanceFollowRedirects(true);

        // Plain http URLs skip this block and get no socket factory or hostname verifier of their
        // own.
        if (target instanceof HttpsURLConnection) {
            HttpsURLConnection connection = (HttpsURLConnection) target;
            connection.setSSLSocketFactory(SslSocketFactories.create(AppContext.getInstance().getContext()));
            connection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }

        return target;
    }

}
