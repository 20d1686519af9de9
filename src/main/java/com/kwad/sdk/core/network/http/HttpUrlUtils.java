/*
 * Sends HTTP requests through HttpURLConnection and returns an HttpResponse carrying the status
 * code and the body text. get and head share request, which differs only in whether the body is
 * read. post writes an optional string body, and postForm first joins url-encoded form values into
 * one string and then hands it to post. Header names, content types, method names and the charset
 * are decoded at call time from slices of STRING_TABLE. Exceptions are logged through KsLogger and
 * swallowed, so callers always get a response object back, filled only as far as the call got.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ConnectionConfigurator;
import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.NetworkHeaders;
import com.kwad.sdk.crash.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUrlUtils {
    /**
     * Each caller reads a fixed [start, end) slice of this array with its own key, so inserting or
     * removing entries shifts every later slice and breaks those calls.
     */
    private static short[] STRING_TABLE = {6870, 6857, 6869, 6866, 3891, 3871, 3870, 3844, 3861, 3870, 3844, 3933, 3876, 3849,
            3840, 3861, 7351, 7334, 7334, 7354, 7359, 7349, 7351, 7330, 7359, 7353, 7352, 7417, 7356, 7333, 7353, 7352,
            6347, 6362, 6362, 6342, 6339, 6345, 6347, 6366, 6339, 6341, 6340, 6277, 6354, 6279, 6365, 6365, 6365, 6279,
            6348, 6341, 6360, 6343, 6279, 6367, 6360, 6342, 6351, 6340, 6345, 6341, 6350, 6351, 6350, 6905, 6879, 6857,
            6878, 6785, 6893, 6859, 6857, 6850, 6872, 4229, 8564, 3086, 3084, 3101, 1454, 1420, 1420, 1418, 1439, 1435,
            6827, 6842, 6842, 6822, 6819, 6825, 6827, 6846, 6819, 6821, 6820, 6885, 6816, 6841, 6821, 6820, 2917, 2883,
            2901, 2882, 2845, 2929, 2903, 2901, 2910, 2884, 3032, 3033, 3019, 2976, 2997};

    /** Decodes an entry of STRING_TABLE by XOR with the given key. */
    private static String decodeString(int start, int end, int key) {
        // The result has end - start chars, so start must not exceed end and end must not exceed
        // the table length; for example decodeString(0, 4, k) reads entries 0 to 3 and yields 4
        // chars.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (STRING_TABLE[start + i] ^ key);
        }
        return new String(chars);
    }

    public static HttpResponse get(String url, Map<String, String> headers) {
        // Passing true makes request read the whole body; head passes false, so only the code is
        // fetched and the body ends up as an empty string.
        return request(url, headers, true);
    }

    public static HttpResponse head(String url, Map<String, String> headers) {
        return request(url, headers,false);
    }

    public static HttpResponse post(String url, Map<String, String> headers, String body, boolean isJson) {
        HttpURLConnection connection = null;
        HttpResponse response = new HttpResponse();
        OutputStream outputStream = null;
        try {
            URL originalUrl = new URL(url);
            connection = (HttpURLConnection) originalUrl.openConnection();
            // The fixed properties and caller headers are set after this call, so where they name
            // the same request property the later value replaces the earlier one.
            ConnectionConfigurator.configure(connection);
            connection.setDoInput(true);
            // Output must be enabled before getOutputStream can be used to write the body.
            connection.setDoOutput(true);
            connection.setRequestMethod(decodeString(0, 4, 6790));
            // isJson only chooses which of two content-type strings from the table is sent.
            connection.setRequestProperty(decodeString(4, 16, 3952), isJson ? decodeString(16, 32, 7382) : decodeString(32, 65, 6314));
            connection.setRequestProperty(decodeString(65, 75, 6828), NetworkHeaders.getHeaderValue());
            // Caller headers come after the fixed properties here, so a caller entry with the same
            // name replaces them.
            applyHeaders(connection, headers);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.connect();
            // A null or empty body writes nothing, and the request goes out without a body.
            if (!TextUtils.isEmpty(body)) {
                outputStream = connection.getOutputStream();
                // getBytes() with no argument uses the platform default charset.
                outputStream.write(body.getBytes());
                outputStream.flush();
            }
            response.code = connection.getResponseCode();
            // Only a 200 status reads the body; any other code, including other 2xx codes, leaves
            // response.body unset.
            if (response.code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream;
                inputStream = connection.getInputStream();
                response.body = readStream(inputStream);
            }
        } catch (Exception e) {
            // Failures before getResponseCode leave response.code at its initial value; failures
            // after it keep the code that was read.
            KsLogger.handleException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils.closeQuietly(outputStream);
        }
        return response;
    }

    public static HttpResponse postForm(String url, Map<String, String> headers, Map<String, String> formParams) {
        String body = null;
        // A null map leaves body null, and an empty map gives an empty string; in both cases post
        // sends no body.
        if (formParams != null) {
            StringBuilder encode = new StringBuilder();
            for (Map.Entry<String, String> stringStringEntry : formParams.entrySet()) {
                String value = encode(stringStringEntry.getValue());
                encode.append(stringStringEntry.getKey()).append(decodeString(75, 76, 4280)).append(value).append(decodeString(76, 77, 8530));
            }
            String temp = encode.toString();
            // drop the trailing separator, if any
            body = temp.isEmpty() ? temp : temp.substring(0, temp.length() - 1);
        }
        return post(url, headers, body, false);
    }

    private static HttpResponse request(String url, Map<String, String> headers, boolean isReadContent) {
        StringBuilder response = new StringBuilder();
        HttpResponse httpResponse = new HttpResponse();
        try {
            URL originalUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) originalUrl.openConnection();
            ConnectionConfigurator.configure(connection);
            // Unlike post, caller headers are applied before the fixed properties, so the fixed
            // values replace caller entries with the same name.
            applyHeaders(connection, headers);
            connection.setRequestMethod(decodeString(77, 80, 3145));
            connection.setRequestProperty(decodeString(80, 86, 1519), decodeString(86, 102, 6858));
            connection.setRequestProperty(decodeString(102, 112, 2864), NetworkHeaders.getHeaderValue());
            // getResponseCode connects and sends the request implicitly, because no explicit
            // connect() is made here.
            httpResponse.code = connection.getResponseCode();
            if (isReadContent) {
                byte[] buffer = new byte[1024];
                // HttpURLConnection throws IOException here for error statuses, so the code is
                // already stored but the body stays empty.
                InputStream inputStream = connection.getInputStream();
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    // Each chunk of up to 1024 bytes is turned into text on its own, using the
                    // platform default charset.
                    response.append(new String(buffer, 0, len));
                }
            }
        } catch (MalformedURLException e) {
            KsLogger.handleException(e);
        } catch (IOException e) {
            KsLogger.handleException(e);
        }

        // Set even after a caught exception, so the body is whatever was read so far, or an empty
        // string.
        httpResponse.body = response.toString();
        return httpResponse;
    }

    /**
     * Returns the whole stream as text, or null when reading fails; the finally block closes both
     * the input and the buffer stream either way.
     */
    private static String readStream(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The return value is built before the finally block closes the streams.
            return new String(out.toByteArray());
        } catch (IOException e) {
            KsLogger.handleException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    KsLogger.handleException(e);
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                KsLogger.handleException(e);
            }
        }
        return null;
    }

    /**
     * Returns "" for null or empty input and when the charset decoded from the table is not
     * supported.
     */
    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, decodeString(112, 117, 2957));
        } catch (UnsupportedEncodingException e) {
            KsLogger.handleException(e);
            return "";
        }
    }

    /**
     * Does nothing when either argument is null; setRequestProperty replaces any earlier value for
     * the same key.
     */
    private static void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || connection == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }
}
