/*
 * Wraps one shared OkHttpClient for GET, form POST and JSON POST requests, and turns response
 * bodies into text, unpacking gzip when the response says so. Each request method builds a
 * Request, adds a fixed header whose value comes from NetworkHeaders, then the caller headers
 * through addHeaders, then any body. It then runs the call synchronously with execute(). Any
 * exception makes these methods return null, while readBody passes IOException on to its caller.
 * Header names, media types and the charset name are decoded from slices of STRING_TABLE.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.NetworkHeaders;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtils {
    /**
     * Each caller reads a fixed [start, end) slice with its own key, so changing entries shifts
     * every later slice.
     */
    private static short[] STRING_TABLE = {4187, 4186, 4168, 4131, 4150, 1983, 1939, 1938, 1928, 1945, 1938, 1928, 2001, 1977,
            1938, 1951, 1939, 1944, 1941, 1938, 1947, 5618, 5615, 5628, 5605, 288, 262, 272, 263, 344, 308, 274, 272,
            283, 257, 846, 872, 894, 873, 822, 858, 892, 894, 885, 879, 8430, 8392, 8414, 8393, 8342, 8442, 8412, 8414,
            8405, 8399, 1808, 1793, 1793, 1821, 1816, 1810, 1808, 1797, 1816, 1822, 1823, 1886, 1819, 1794, 1822, 1823,
            1866, 1873, 1810, 1817, 1808, 1795, 1794, 1812, 1797, 1868, 1796, 1797, 1815, 1884, 1865};
    /**
     * One client is shared by all requests, with a 3 s connect and a 6 s read timeout. Because
     * only the modern TLS spec is listed, OkHttp refuses plain http URLs, and the request methods
     * then return null.
     */
    public static OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(3000, TimeUnit.MILLISECONDS)
            .readTimeout(6000, TimeUnit.MILLISECONDS)
            .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
            .build();
    /**
     * Public and mutable; readBody decodes every body with whatever value this holds at call time.
     */
    public static String DEFAULT_CHARSET = "UTF-8";

    /** Decodes an entry of STRING_TABLE by XOR with the given key. */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (STRING_TABLE[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Returns "" for null or empty input and when the charset decoded from the table is not
     * supported.
     */
    private static String encode(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            return URLEncoder.encode(url, decodeString(0, 5, 4110));
        } catch (UnsupportedEncodingException e) {
            KsLogger.handleException(e);
            return "";
        }
    }

    /**
     * Requires a response with a body, since body() is dereferenced directly. IOException from
     * reading reaches the caller, while the finally block still closes the streams.
     */
    public static String readBody(Response response) throws IOException {
        StringBuilder content = new StringBuilder();
        InputStream inputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            inputStream = response.body().byteStream();
            // headers(name) returns every value of that header, and an empty list when it is
            // absent.
            List<String> encodings = response.headers(decodeString(5, 21, 2044));
            boolean gzip = false;
            if (encodings != null) {
                for (String encoding : encodings) {
                    // Each header value is compared as a whole and ignoring case, so a value
                    // listing several encodings in one string does not match.
                    if (encoding != null && decodeString(21, 25, 5525).equalsIgnoreCase(encoding)) {
                        gzip = true;
                        break;
                    }
                }
            }
            BufferedReader bufferedReader = null;
            if (gzip) {
                gzipInputStream = new GZIPInputStream(inputStream);
                bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, DEFAULT_CHARSET),
                        8);
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, DEFAULT_CHARSET),
                        8);
            }
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line terminators and nothing is put back, so a body "a\nb" comes
                // out as "ab".
                content.append(line);
            }

        } finally {
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return content.toString();
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * The caller gets the open Response and is responsible for closing it; null means the request
     * failed or threw.
     */
    public static Response get(String url, Map<String, String> headers) {
        try {
            Request.Builder requestBuild = new Request.Builder().url(url);
            // Added before the caller headers; addHeaders removes a name before adding it, so a
            // caller entry with this name replaces the fixed value.
            requestBuild.addHeader(decodeString(25, 35, 373), NetworkHeaders.getHeaderValue());
            addHeaders(requestBuild, headers);
            Request request = requestBuild.build();
            Response response = getClient().newCall(request).execute();
            return response;
        } catch (Exception e) {
            return null;
        }
    }

    public static Response post(String url, Map<String, String> headers, Map<String, String> params) {
        try {
            Request.Builder requestBuild = new Request.Builder().url(url);
            requestBuild.addHeader(decodeString(35, 45, 795), NetworkHeaders.getHeaderValue());
            addHeaders(requestBuild, headers);
            // With null or empty params no body is set, and the builder keeps its default GET
            // method.
            setFormBody(requestBuild, params);
            Request request = requestBuild.build();
            return getClient().newCall(request).execute();
        } catch (Exception e) {
            return null;
        }
    }

    public static Response postJson(String url, Map<String, String> headers, JSONObject params) {
        try {
            Request.Builder requestBuild = new Request.Builder().url(url);
            requestBuild.addHeader(decodeString(45, 55, 8379), NetworkHeaders.getHeaderValue());
            addHeaders(requestBuild, headers);
            // A null params object throws inside setJsonBody, which is caught here and returns
            // null.
            setJsonBody(requestBuild, params);
            Request request = requestBuild.build();
            return getClient().newCall(request).execute();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removing before adding leaves each caller header with a single value. Entries OkHttp
     * rejects, such as an invalid name or a null value, are skipped one by one.
     */
    public static void addHeaders(Request.Builder requestBuild, Map<String, String> headers) {
        if (requestBuild == null) {
            return;
        }
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry != null) {
                try {
                    requestBuild.removeHeader(entry.getKey());
                    requestBuild.addHeader(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // invalid header entries are skipped
                }
            }
        }
    }

    public static void setJsonBody(Request.Builder requestBuild, JSONObject params) {
        // Throws when params is null; the media type string comes from the table.
        RequestBody body = RequestBody.create(MediaType.parse(decodeString(55, 86, 1905)), params.toString());
        requestBuild.post(body);
    }

    public static void setFormBody(Request.Builder requestBuild, Map<String, String> params) {
        FormBody bodyRequest = null;
        if (params != null && !params.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    try {
                        // Values are url-encoded here and passed to addEncoded so that FormBody
                        // does not encode them again; keys are passed unchanged, and a null or
                        // empty value is sent as "".
                        builder.addEncoded(entry.getKey(), encode(entry.getValue()));
                    } catch (Exception e) {
                        // invalid form entries are skipped
                    }
                }
            }
            bodyRequest = builder.build();
        }
        // A null or empty map, or a null builder, leaves the request without a body.
        if (requestBuild == null || bodyRequest == null) {
            return;
        }
        requestBuild.post(bodyRequest);
    }

}
