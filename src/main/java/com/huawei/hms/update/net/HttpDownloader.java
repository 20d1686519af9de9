/*
 * Downloads a URL into a caller-supplied output stream, optionally as a byte range, and returns
 * the HTTP status code. download calls connect, which opens the connection, applies TLS setup for
 * HTTPS and sets timeouts, and then copies the body in 4 KB chunks. The volatile state field is
 * shared with cancel and disconnect, which can run on another thread: cancel makes the copy loop
 * throw after its current chunk, and disconnect resets state and closes the current connection.
 */
package com.huawei.hms.update.net;

import android.content.Context;

import com.huawei.agconnect.io.StreamUtils;
import com.huawei.hms.support.log.HMSLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpDownloader implements Downloader {
    private static short[] encryptedStrings = {7978, 7990, 7990, 7986, 8010, 7953, 8011, 8002, 7952, 7943, 7955, 7959, 7943, 7953, 7958, 8002, 7957, 7939, 7953, 8002, 7937, 7939, 7948, 7937, 7943, 7950, 7943, 7942, 8012, 6574, 6546, 6546, 6550, 6580, 6531, 6551, 6547, 6531, 6549, 6546, 6574, 6531, 6538, 6550, 6531, 6548, 1891, 1858, 1881, 1805, 1868, 1857, 1857, 1858, 1882, 1864, 1865, 1805, 1881, 1858, 1805, 1887, 1864, 1885, 1864, 1868, 1881, 1805, 1858, 1885, 1864, 1859, 1805, 1861, 1881, 1881, 1885, 1797, 1886, 1796, 1805, 1870, 1858, 1859, 1859, 1864, 1870, 1881, 1860, 1858, 1859, 1795, 6460, 6462, 6447, 9118, 9133, 9122, 9131, 9129, 7115, 7120, 7133, 7116, 7130, 7060, 5730};
    /**
     * This is replaced on every connect, and disconnect acts on the most recent connection.
     */
    private HttpURLConnection connection;

    // -1: idle, 0: connected, 1: cancelled
    private volatile int state = -1;

    @Override
    public void disconnect() {
        state = -1;

        if (null != connection) {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        state = 1;
    }

    @Override
    public int download(String url, OutputStream poutStream, int startOff, int endOff, Context context)
            throws IOException, DownloadCancelledException {
        InputStream in = null;
        try {
            connect(url,context);
            // The method and any range header must be set before getResponseCode, which sends the
            // request.
            connection.setRequestMethod(decrypt(92, 95, 6523));
            if (startOff > 0) {
                // A range is requested only for a positive start offset; with startOff 100 and
                // endOff 199 the value is a decoded prefix, then 100, a decoded separator, then
                // 199.
                connection.addRequestProperty(decrypt(95, 100, 9164), decrypt(100, 106, 7081) + startOff + decrypt(106, 107, 5711) + endOff);
            }
            int respCode = connection.getResponseCode();
            // The body is copied only when the status matches the request type: 206 for a ranged
            // request, 200 for a full one. Any other code, such as a 200 reply to a ranged
            // request, is returned with nothing written, so callers must check the return value.
            if ((startOff > 0 && respCode == 206) || (startOff <= 0 && respCode == 200)) {

                in = connection.getInputStream();

                BufferedInputStream bin = new BufferedInputStream(in, 1024 * 4);
                copyStream(bin, poutStream);
                poutStream.flush();
            }

            return respCode;
        } finally {
            // Only the body stream is closed here; the connection itself stays open until
            // disconnect.
            StreamUtils.closeQuietly(in);
        }
    }

    private void connect(String url, Context context) throws IOException {

        if (state == 0) {
            HMSLog.e(decrypt(29, 46, 6630), decrypt(46, 92, 1837));
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            TlsConfigurator.configure((HttpsURLConnection) connection, context);
        }

        // Both the connect timeout and the read timeout are 30000 ms.
        int connectTimeout = 30000;
        connection.setConnectTimeout(connectTimeout);
        int readTimeout = 30000;
        connection.setReadTimeout(readTimeout);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        state = 0;
    }

    /**
     * Each chunk is written before state is checked, so on cancel the last chunk read has already
     * reached out. The check runs once per read, so a blocked read delays cancellation until data
     * arrives or the read timeout expires.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException, DownloadCancelledException {
        final byte[] buffer = new byte[1024 * 4];

        while (true) {
            final int count = in.read(buffer);
            if (-1 == count) {
                break;
            }

            out.write(buffer, 0, count);

            if (1 == state) {
                throw new DownloadCancelledException(decrypt(0, 29, 8034));
            }
        }
    }
    private static String decrypt(int byteStart, int byteEnd, int key) {
        char[] chars = new char[byteEnd - byteStart];

        for(int i = 0; i < byteEnd - byteStart; ++i) {
            chars[i] = (char)(encryptedStrings[byteStart + i] ^ key);
        }

        return new String(chars);
    }
}
