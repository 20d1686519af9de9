/*
 * Sends a gzip-compressed request body over an HttpURLConnection and collects the reply into a
 * Response. request() opens the connection through openConnection(), which picks either an HTTPS
 * connection with its own socket factory and hostname check or a plain one. It then sets fixed
 * timeouts and headers, writes the body compressed by gzipCompress(), and reads the status and
 * either the success or the error stream through a pooled buffer. The last opened connection is
 * kept in a field so that disconnect() can close it from outside the request.
 */
package com.huawei.updatesdk.net.http;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.huawei.b.a.a.a.util.SdkLogger;
import com.huawei.updatesdk.lookup.text.FileUtils;
import com.huawei.updatesdk.lookup.text.GrowableByteBuffer;
import com.huawei.updatesdk.netcache.NetworkState;
import com.huawei.updatesdk.service.channel.StringDecryptor;

public class HttpConnector {

    private static short[] encodedStrings = {7430, 7450, 7450, 7454, 7453, 5846, 5834, 5834, 5838, 6363, 6342, 6357,
            6348, 6300, 6361, 6350, 6350, 6355, 6350, 6301, 5866, 5846, 5846, 5842, 5841, 5879, 5846, 5835, 5838, 3978,
            3989, 3977, 3982, 1740, 1760, 1761, 1787, 1770, 1761, 1787, 1698, 1755, 1782, 1791, 1770, 6340, 6357, 6357,
            6345, 6348, 6342, 6340, 6353, 6348, 6346, 6347, 6282, 6365, 6280, 6338, 6367, 6348, 6357, 9773, 9729, 9728,
            9754, 9739, 9728, 9754, 9795, 9771, 9728, 9741, 9729, 9738, 9735, 9728, 9737, 7657, 7668, 7655, 7678, 7496,
            7524, 7525, 7525, 7534, 7528, 7551, 7522, 7524, 7525, 5396, 5434, 5434, 5423, 5490, 5406, 5427, 5430, 5417,
            5434, 3831, 3793, 3783, 3792, 3727, 3811, 3781, 3783, 3788, 3798};

    /**
     * Set by request() once a connection exists and not cleared afterwards, so disconnect() acts
     * on the most recent connection, even one already closed.
     */
    private HttpURLConnection connection = null;

    public static class Response {

        /**
         * Written directly by request(). It stays 0, and content stays null, when no connection
         * could be opened.
         */
        private int statusCode;

        private String content;

        public int getStatusCode() {
            return StringDecryptor.decryptInt(statusCode);
        }

        public String getContent() {
            return StringDecryptor.decrypt(content);
        }
    }

    /**
     * Returns null when the protocol matches neither encoded name, and request() then returns an
     * empty Response. Only the first branch uses the active proxy.
     */
    private HttpURLConnection openConnection(String requestUrl, Context context) throws IOException,
            CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException,
            IllegalAccessException {
        HttpURLConnection urlConnection = null;
        URL url = new URL(requestUrl);
        // A proxy is used only when NetworkState reports one as available; otherwise the
        // connection goes direct.
        Proxy proxy = NetworkState.isProxyAvailable(context) ? NetworkState.getProxy() : null;

        String protocol = url.getProtocol();
        if (decodeString(0, 5, 7534).equals(protocol) == true) {
            urlConnection = (HttpsURLConnection) (null == proxy ? url.openConnection() : url.openConnection(proxy));
            // 安全策略
            HttpsURLConnection httpsCon = (HttpsURLConnection) urlConnection;
            // The checked certificate, key-store and key-management exceptions in the signature
            // are not caught here and pass on to request()'s caller.
            javax.net.ssl.SSLSocketFactory sslSocketFactory = SslSocketFactories.create(context);
            httpsCon.setSSLSocketFactory(sslSocketFactory);
            // Apache's strict verifier rejects a certificate whose name does not match the URL's
            // host.
            httpsCon.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }

        protocol = url.getProtocol();
        if (decodeString(5, 9, 5822).equals(protocol) == true) {
            urlConnection = (HttpURLConnection) url.openConnection();
        }
        return urlConnection;
    }

    private byte[] gzipCompress(byte[] data) {
        String simpleName = decodeString(9, 20, 6332);
        String tag = decodeString(20, 29, 5794);
        DataOutputStream out = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The deflater buffer size equals the input length. An empty array therefore makes
            // GZIPOutputStream throw IllegalArgumentException, which is not caught here and leaves
            // request() through its finally block.
            out = new DataOutputStream(new GZIPOutputStream(baos, data.length));
            out.write(data, 0, data.length);
            out.flush();
        } catch (IOException e) {
            SdkLogger.error(tag, simpleName, e);
        } finally {
            if (null != out) {
                try {
                    // close() finishes the gzip stream and writes its trailer, which flush() alone
                    // does not do, so closing must happen before toByteArray() is read.
                    out.close();
                } catch (IOException e) {
                    SdkLogger.error(tag, simpleName, e);
                }
            }
        }
        return baos.toByteArray();
    }

    public Response request(String url, String data, String charset, String requestMethod, Context context)
            throws IOException, CertificateException, IllegalAccessException, NoSuchAlgorithmException,
            KeyStoreException, KeyManagementException {

        HttpConnector.Response response = new HttpConnector.Response();
        HttpURLConnection urlConnection = null;

        BufferedInputStream inputStream = null;
        DataOutputStream outputStream = null;
        try {
            urlConnection = openConnection(url, context);
            if (null == urlConnection) {
                return response;
            }
            // Recorded before any I/O so that disconnect() can reach this connection while the
            // request is still running.
            connection = urlConnection;

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            // Connecting may take up to 5 s and each read may block up to 10 s before a
            // SocketTimeoutException, which is an IOException, leaves request().
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(10000);
            // The HTTP method comes from a decoded constant; the requestMethod argument is only
            // sent as the value of the last header set below.
            urlConnection.setRequestMethod(decodeString(29, 33, 4058));
            urlConnection.setRequestProperty(decodeString(33, 45, 1679), decodeString(45, 63, 6309));
            urlConnection.setRequestProperty(decodeString(63, 79, 9838), decodeString(79, 83, 7566));
            urlConnection.setRequestProperty(decodeString(83, 93, 7435), decodeString(93, 103, 5471));
            urlConnection.setRequestProperty(decodeString(103, 113, 3746), requestMethod);

            // getOutputStream() establishes the connection, so connect-time failures surface here.
            outputStream = new DataOutputStream(urlConnection.getOutputStream());
            // The body is encoded with the caller's charset; an unknown charset name throws
            // UnsupportedEncodingException before anything is written.
            byte[] content = data.getBytes(charset);
            outputStream.write(gzipCompress(content));
            outputStream.flush();

            // getResponseCode() completes sending and blocks until the status line arrives.
            response.statusCode = urlConnection.getResponseCode();

            // Only 200 reads the normal stream. Every other code, including other 2xx values,
            // reads the error stream, so an error body still ends up in content.
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                inputStream = new BufferedInputStream(urlConnection.getErrorStream());
            }

            GrowableByteBuffer byteBuffer = new GrowableByteBuffer();
            int c;
            // The 65536-byte pooled buffer is refilled on each read and only its first c bytes are
            // appended. For example, a 70000-byte reply arrives in at least two reads, such as
            // 65536 and then 4464.
            byte[] buffer = ByteArrayPool.getInstance().obtain();
            while ((c = inputStream.read(buffer)) != -1) {
                byteBuffer.append(buffer, c);
            }
            // The buffer is returned to the pool only after the loop completes normally.
            ByteArrayPool.getInstance().recycle(buffer);
            response.content = byteBuffer.asString();
            return response;
        } finally {
            // Runs on every exit, including the early return and thrown exceptions. It disconnects
            // first and then closes both streams, either of which may still be null.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
        }
    }

    public void disconnect() {
        // Does nothing before the first request() that opened a connection.
        if (connection != null) {
            connection.disconnect();
        }
    } private static String decodeString(int tmpP, int tmpQ, int tmpR) {
        char[] tmpD = new char[(tmpQ - tmpP)];
        for (int i = 0; i < (tmpQ - tmpP); i++) {
            tmpD[i] = (char) (encodedStrings[tmpP + i] ^ tmpR);
        }
        return new String(tmpD);
    }
}
