/*
 * Sends one request body to a URL and wraps the status and body text in an HttpResponse.
 * sendWithMethod asks openConnection for a configured connection, and openConnection calls
 * configureSsl to attach a TLS socket factory and a strict host-name check to HTTPS.
 * sendWithMethod then writes the bytes, reads the status and lets readResponse fetch the body.
 * Common network and TLS errors are not thrown: each is logged and mapped to a response with an
 * empty body, and every exit closes the streams and disconnects. Fixed strings come from
 * encodedStrings through decode.
 */
package com.huawei.hms.stats;

import com.huawei.b.a.a.a.util.SdkLogger;

import android.text.TextUtils;

import com.meizu.cloud.pushsdk.network.HttpResponse;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class HttpUtils {
    /**
     * Each string is a contiguous run here, addressed by start, end and key in decode calls, so
     * the ranges used in this class depend on the exact order and count of entries.
     */
    private static short[] encodedStrings = {2346, 2357, 2345, 2350, 169, 149, 149, 145, 162, 141, 136, 132, 143, 149, 4913, 4898,
            4913, 4922, 4896, 4903, 4980, 4868, 4923, 4903, 4896, 4870, 4913, 4901, 4897, 4913, 4903, 4896, 4988, 4918,
            4909, 4896, 4913, 4879, 4873, 4989, 4974, 4980, 4893, 4891, 4881, 4908, 4919, 4913, 4900, 4896, 4925, 4923,
            4922, 4980, 4923, 4919, 4919, 4897, 4902, 4902, 4913, 4912, 4986, 1619, 1650, 1597, 1660, 1657, 1657, 1647,
            1656, 1646, 1646, 1597, 1660, 1646, 1646, 1650, 1662, 1652, 1660, 1641, 1656, 1657, 1597, 1642, 1652, 1641,
            1653, 1597, 1653, 1650, 1646, 1641, 1651, 1660, 1648, 1656, 1597, 1650, 1647, 1597, 1619, 1650, 1597, 1651,
            1656, 1641, 1642, 1650, 1647, 1654, 8779, 8800, 8817, 8818, 8810, 8823, 8814, 8741, 8812, 8822, 8741, 8816,
            8811, 8823, 8800, 8804, 8806, 8813, 8804, 8807, 8809, 8800, 8741, 8810, 8823, 8741, 8774, 8810, 8811, 8811,
            8800, 8806, 8817, 8812, 8810, 8811, 8741, 8823, 8800, 8803, 8816, 8822, 8800, 8801, 5793, 5770, 5763, 5771,
            5772, 5826, 5780, 5763, 5774, 5771, 5766, 5763, 5782, 5771, 5773, 5772, 5826, 5764, 5763, 5771, 5774, 5767,
            5766, 5838, 5793, 5767, 5776, 5782, 5771, 5764, 5771, 5761, 5763, 5782, 5767, 5826, 5767, 5786, 5778, 5771,
            5776, 5767, 5766, 3405, 3435, 3452, 3450, 3431, 3432, 3431, 3437, 3439, 3450, 3435, 3374, 3430, 3439, 3453,
            3374, 3424, 3425, 3450, 3374, 3436, 3435, 3435, 3424, 3374, 3448, 3435, 3452, 3431, 3432, 3431, 3435, 3434,
            3362, 3420, 3435, 3455, 3451, 3435, 3453, 3450, 3374, 3431, 3453, 3374, 3452, 3435, 3453, 3450, 3452, 3431,
            3437, 3450, 3435, 3434, 3375, 7697, 7719, 7713, 7735, 7728, 7723, 7734, 7739, 7687, 7738, 7713, 7719, 7730,
            7734, 7723, 7725, 7724, 7778, 7733, 7723, 7734, 7722, 7778, 7690, 7734, 7734, 7730, 7681, 7726, 7723, 7719,
            7724, 7734, 7788, 7778, 7698, 7726, 7719, 7715, 7729, 7719, 7778, 7713, 7722, 7719, 7713, 7721, 7778, 7691,
            7692, 7702, 7687, 7696, 7692, 7687, 7702, 7778, 7730, 7719, 7728, 7727, 7723, 7729, 7729, 7723, 7725, 7724,
            7788, 4595, 4556, 4560, 4567, 4593, 4550, 4562, 4566, 4550, 4560, 4567, 4491, 4545, 4570, 4567, 4550, 4600,
            4606, 4490, 4505, 4483, 4589, 4556, 4483, 4560, 4560, 4559, 4483, 4560, 4556, 4544, 4552, 4550, 4567, 4483,
            4549, 4546, 4544, 4567, 4556, 4561, 4570, 4483, 4560, 4550, 4567, 4482, 8098, 8094, 8094, 8090, 8105, 8070,
            8067, 8079, 8068, 8094, 6623, 6638, 6649, 6653, 6632, 6649, 6623, 6643, 6642, 6642, 6649, 6655, 6632, 6645,
            6643, 6642, 6566, 6588, 6645, 6642, 6634, 6653, 6640, 6645, 6648, 6588, 6633, 6638, 6640, 6604, 6653, 6632,
            6644, 6578, 4557, 4577, 4576, 4602, 4587, 4576, 4602, 4515, 4570, 4599, 4606, 4587, 6, 23, 23, 11, 14, 4, 6,
            19, 14, 8, 9, 72, 13, 20, 8, 9, 92, 71, 4, 15, 6, 21, 20, 2, 19, 90, 50, 51, 33, 74, 95, 4321, 4301, 4300,
            4310, 4295, 4300, 4310, 4239, 4334, 4295, 4300, 4293, 4310, 4298, 465, 509, 508, 508, 503, 497, 486, 507,
            509, 508, 2579, 2588, 2591, 2563, 2581, 7804, 7773, 7698, 7745, 7745, 7774, 7698, 7745, 7773, 7761, 7769,
            7767, 7750, 7698, 7764, 7763, 7761, 7750, 7773, 7744, 7755, 7698, 7745, 7767, 7750, 8058, 8006, 8006, 8002,
            8049, 8030, 8027, 8023, 8028, 8006, 669, 674, 687, 676, 746, 664, 687, 697, 698, 677, 676, 697, 687, 746,
            649, 677, 676, 702, 687, 676, 702, 746, 652, 696, 677, 679, 746, 649, 677, 676, 676, 687, 681, 702, 675,
            677, 676, 746, 675, 676, 698, 703, 702, 665, 702, 696, 687, 683, 679, 746, 677, 698, 687, 696, 683, 702,
            675, 677, 676, 746, 687, 690, 681, 687, 698, 702, 675, 677, 676, 747, 746};

    // Decodes the XOR-encoded string stored between start (inclusive) and end (exclusive)
    private static String decode(int start, int end, int key) {
        // The length is end minus start. For example, decode(0, 4, key) builds four chars from
        // slots 0 to 3, each XORed with key.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Signals that an HTTPS connection could not be given the required socket factory.
     * sendWithMethod turns it into code -101 instead of letting it escape.
     */
    private static class SslSetupException extends Exception {
        SslSetupException(String errorMessage) {
            super(errorMessage);
        }
    }

    public static HttpResponse send(String url, byte[] data, Map<String, String> header) {
        // Fixes the request method to the encoded value in the first four slots, then goes through
        // the full send path.
        return sendWithMethod(url, data, header, decode(0, 4, 2426));
    }

    public static HttpResponse sendWithMethod(String url, byte[] data, Map<String, String> header, String httpMethod) {
        String tag = decode(4, 14, 225);
        // An empty or null url returns code -100 at once, with no connection made.
        if (TextUtils.isEmpty(url)) {
            return new HttpResponse(-100, "");
        }
        OutputStream os = null;
        OutputStream out = null;
        HttpURLConnection httpURLConnection = null;
        // Stays -102 when a failure occurs before a status is read. For example, a refused
        // connection in getOutputStream yields HttpResponse(-102, "").
        int responseCode = -102;
        try {
            // The data array must not be null, because its length is read here before anything is
            // sent. The length becomes a request header.
            httpURLConnection = openConnection(url, data.length, header, httpMethod);
            // openConnection returns null only for an empty url, which was handled above, so this
            // branch is a fallback that reports -101.
            if (httpURLConnection == null) {
                HttpResponse httpResponse = new HttpResponse(-101, "");
                StatsIoUtils.closeQuietly((Closeable) null);
                StatsIoUtils.closeQuietly((Closeable) null);
                if (httpURLConnection != null) {
                    StatsIoUtils.disconnectQuietly(httpURLConnection);
                }
                return httpResponse;
            }
            // Requesting the output stream opens the connection, so connect, DNS and TLS errors
            // raised here skip the inner clauses and land in the outer catch blocks.
            OutputStream os2 = httpURLConnection.getOutputStream();
            try {
                // The buffered bytes are flushed before getResponseCode, which finishes the
                // request and waits for the reply.
                BufferedOutputStream bos = new BufferedOutputStream(os2);
                try {
                    bos.write(data);
                    bos.flush();
                    // Once this returns, any later failure reports the real status instead of
                    // -102.
                    responseCode = httpURLConnection.getResponseCode();
                    HttpResponse httpResponse2 = new HttpResponse(responseCode, readResponse(httpURLConnection));
                    StatsIoUtils.closeQuietly(bos);
                    StatsIoUtils.closeQuietly(os2);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse2;
                } catch (SecurityException e2) {
                    // The streams are copied into os and out so the release steps below refer to
                    // the same variables as the other exits.
                    os = bos;
                    out = os2;
                    SdkLogger.info(tag, decode(255, 323, 7746));
                    HttpResponse httpResponse4 = new HttpResponse(responseCode, "");
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse4;
                } catch (SSLPeerUnverifiedException e3) {
                    os = bos;
                    out = os2;
                    SdkLogger.info(tag, decode(199, 255, 3342));
                    HttpResponse httpResponse5 = new HttpResponse(responseCode, "");
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse5;
                } catch (SSLHandshakeException e4) {
                    os = bos;
                    out = os2;
                    SdkLogger.info(tag, decode(156, 199, 5858));
                    HttpResponse httpResponse6 = new HttpResponse(responseCode, "");
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse6;
                } catch (ConnectException e5) {
                    os = bos;
                    out = os2;
                    SdkLogger.info(tag, decode(112, 156, 8709));
                    HttpResponse httpResponse7 = new HttpResponse(responseCode, "");
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse7;
                } catch (UnknownHostException e6) {
                    os = bos;
                    out = os2;
                    SdkLogger.info(tag, decode(63, 112, 1565));
                    HttpResponse httpResponse8 = new HttpResponse(responseCode, "");
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse8;
                } catch (IOException e7) {
                    os = bos;
                    out = os2;
                    SdkLogger.info(tag, decode(14, 63, 4948));
                    HttpResponse httpResponse9 = new HttpResponse(responseCode, "");
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    return httpResponse9;
                } catch (Throwable th) {
                    os = bos;
                    out = os2;
                    StatsIoUtils.closeQuietly(os);
                    StatsIoUtils.closeQuietly(out);
                    if (httpURLConnection != null) {
                        StatsIoUtils.disconnectQuietly(httpURLConnection);
                    }
                    throw th;
                }
            } catch (SecurityException e9) {
                out = os2;
                SdkLogger.info(tag, decode(255, 323, 7746));
                HttpResponse httpResponse11 = new HttpResponse(responseCode, "");
                StatsIoUtils.closeQuietly(os);
                StatsIoUtils.closeQuietly(out);
                if (httpURLConnection != null) {
                    StatsIoUtils.disconnectQuietly(httpURLConnection);
                }
                return httpResponse11;
            } catch (Throwable th2) {
                out = os2;
                StatsIoUtils.closeQuietly(os);
                StatsIoUtils.closeQuietly(out);
                if (httpURLConnection != null) {
                    StatsIoUtils.disconnectQuietly(httpURLConnection);
                }
                throw th2;
            }
        } catch (SslSetupException e15) {
            SdkLogger.info(tag, decode(323, 370, 4515));
            HttpResponse httpResponse17 = new HttpResponse(-101, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse17;
        } catch (SecurityException e16) {
            SdkLogger.info(tag, decode(255, 323, 7746));
            HttpResponse httpResponse18 = new HttpResponse(responseCode, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse18;
        } catch (SSLPeerUnverifiedException e17) {
            SdkLogger.info(tag, decode(199, 255, 3342));
            HttpResponse httpResponse19 = new HttpResponse(responseCode, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse19;
        } catch (SSLHandshakeException e18) {
            SdkLogger.info(tag, decode(156, 199, 5858));
            HttpResponse httpResponse20 = new HttpResponse(responseCode, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse20;
        } catch (ConnectException e19) {
            SdkLogger.info(tag, decode(112, 156, 8709));
            HttpResponse httpResponse21 = new HttpResponse(responseCode, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse21;
        } catch (UnknownHostException e20) {
            SdkLogger.info(tag, decode(63, 112, 1565));
            HttpResponse httpResponse22 = new HttpResponse(responseCode, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse22;
        } catch (IOException e21) {
            SdkLogger.info(tag, decode(14, 63, 4948));
            HttpResponse httpResponse23 = new HttpResponse(responseCode, "");
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            return httpResponse23;
        } catch (Throwable th3) {
            StatsIoUtils.closeQuietly(os);
            StatsIoUtils.closeQuietly(out);
            if (httpURLConnection != null) {
                StatsIoUtils.disconnectQuietly(httpURLConnection);
            }
            throw th3;
        }
    }

    /**
     * Builds the request without sending it. It sets fixed timeouts, enables output, adds three
     * fixed headers (the second carries dataLength), then adds the caller's headers.
     */
    private static HttpURLConnection openConnection(String urlString, int dataLength, Map<String, String> header, String httpMethod) throws SslSetupException, IOException {
        if (TextUtils.isEmpty(urlString)) {
            SdkLogger.error(decode(370, 380, 8170), decode(380, 414, 6556));
            return null;
        }
        // This only creates the connection object. The network is reached later, when
        // sendWithMethod asks for the output stream.
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        // Must run before the connection opens, because the socket factory and host-name verifier
        // only affect a handshake that has not started yet.
        configureSsl(connection);
        connection.setRequestMethod(httpMethod);
        // Both limits are in milliseconds, so the connect phase and each read may take up to 15
        // seconds before a timeout IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Enables a request body so that getOutputStream can be called.
        connection.setDoOutput(true);
        connection.setRequestProperty(decode(414, 426, 4494), decode(426, 457, 103));
        connection.setRequestProperty(decode(457, 471, 4258), String.valueOf(dataLength));
        connection.setRequestProperty(decode(471, 481, 402), decode(481, 486, 2672));
        // Caller headers are set last, so one with the same name as a fixed header replaces that
        // header. Entries with a null or empty key are skipped, and values are passed through as
        // given.
        if (header != null && header.size() >= 1) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String key = entry.getKey();
                if (!(key == null || TextUtils.isEmpty(key))) {
                    connection.setRequestProperty(key, entry.getValue());
                }
            }
        }
        return connection;
    }

    private static void configureSsl(HttpURLConnection httpConnection) throws SslSetupException {
        // Plain HTTP connections pass through unchanged. Only HTTPS ones get the custom socket
        // factory and Apache's StrictHostnameVerifier.
        if (httpConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) httpConnection;
            SocketFactory socketFactory = TlsSocketFactory.getSocketFactory(AppContext.getContext());
            // HttpsURLConnection accepts only an SSLSocketFactory. A null factory or one of
            // another kind aborts the request with SslSetupException, which becomes code -101.
            if (socketFactory == null || !(socketFactory instanceof SSLSocketFactory)) {
                throw new SslSetupException(decode(486, 511, 7730));
            }
            httpsUrlConnection.setSSLSocketFactory((SSLSocketFactory) socketFactory);
            httpsUrlConnection.setHostnameVerifier(new StrictHostnameVerifier());
        }
    }

    /**
     * Returns the whole body as text, or an empty string when the input stream cannot be opened or
     * read. For example, for a 404 reply getInputStream throws, so the caller ends up with
     * HttpResponse(404, "").
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        InputStream inputb = null;
        try {
            inputb = conn.getInputStream();
            return StatsIoUtils.readAll(inputb);
        } catch (IOException e) {
            // The status is read again only for the log line. If this call also fails, the
            // IOException escapes, and sendWithMethod then reports the status it already holds.
            int code = conn.getResponseCode();
            SdkLogger.info(decode(511, 521, 7986), decode(521, 592, 714) + code);
            return "";
        } finally {
            // The stream is closed even when reading failed. It is still null if getInputStream
            // threw.
            StatsIoUtils.closeQuietly(inputb);
        }
    }
}
