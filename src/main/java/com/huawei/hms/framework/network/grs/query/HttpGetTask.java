/*
 * Runs one HTTPS request for a GRS query task and packages the outcome as a GrsResponse. call
 * delegates to executeRequest, which opens a connection through HttpsConnector using the URL,
 * context and parameter key held by BaseGrsTask. The body is read only on status 200. Status,
 * headers, elapsed time, URL, index and timestamps are all recorded. The result is kept in the
 * inherited response field and handed to RequestConfig.onResultReceived when a config is present.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.http.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetTask extends BaseGrsTask implements Callable {
    /**
     * Masked characters for this class's log text, tag and request method; decode reads them by
     * slice.
     */
    private static short[] ENCODED_CHARS = new short[]{(short)4598, (short)4564, (short)4549, (short)4497, (short)4562, (short)4560, (short)4573, (short)4573, (short)4497, (short)4564, (short)4553, (short)4564, (short)4562, (short)4548, (short)4549, (short)4564, (short)3069, (short)3052, (short)3067, (short)3071, (short)3050, (short)3067, (short)3006, (short)3030, (short)3050, (short)3050, (short)3054, (short)3053, (short)3019, (short)3020, (short)3026, (short)3037, (short)3057, (short)3056, (short)3056, (short)3067, (short)3069, (short)3050, (short)3063, (short)3057, (short)3056, (short)3006, (short)3063, (short)3056, (short)3053, (short)3050, (short)3071, (short)3056, (short)3069, (short)3067, (short)3006, (short)3068, (short)3047, (short)3006, (short)3051, (short)3052, (short)3058, (short)3006, (short)3052, (short)3067, (short)3050, (short)3051, (short)3052, (short)3056, (short)3006, (short)3056, (short)3051, (short)3058, (short)3058, (short)2992, (short)9730, (short)9728, (short)9745, (short)2049, (short)2102, (short)2082, (short)2086, (short)2102, (short)2080, (short)2087, (short)2064, (short)2098, (short)2111, (short)2111, (short)2098, (short)2097, (short)2111, (short)2102, (short)2163, (short)2081, (short)2086, (short)2109, (short)2163, (short)2087, (short)2098, (short)2080, (short)2104, (short)2163, (short)2096, (short)2098, (short)2087, (short)2096, (short)2107, (short)2163, (short)2074, (short)2076, (short)2070, (short)2091, (short)2096, (short)2102, (short)2083, (short)2087, (short)2106, (short)2108, (short)2109, (short)4883};

    /**
     * The tag is a single-character slice decoded with its own key.
     */
    private static String TAG = decode(115, 116, 4981);

    // Decodes a string stored XOR-masked in ENCODED_CHARS.
    private static String decode(int start, int end, int key) {
        // For example, decode(0, 16, k) builds a 16-char string from indices 0 to 15, each XORed
        // with k.
        char[] chars = new char[end - start];

        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(ENCODED_CHARS[start + i] ^ key);
        }

        return new String(chars);
    }

    /**
     * Every argument is stored by BaseGrsTask, and this class reads them back through its getters.
     */
    public HttpGetTask(String serviceName, int countryOrRegionCode, RequestConfig request, Context context, String grsParasKey) {
        super(serviceName, countryOrRegionCode, request, context, grsParasKey);
    }

    /**
     * Because the Callable is raw, the response is returned as an Object and callers must cast it
     * to GrsResponse.
     */
    @Override
    public Object call() {
        return this.executeRequest();
    }

    /**
     * Returns null only when no connection could be created, and then onResultReceived is not called. An
     * IOException still yields a GrsResponse that carries the exception.
     */
    public GrsResponse executeRequest() {
        Logger.i(TAG, decode(0, 16, 4529));
        long beginTime = 0L;
        long endTime;
        // elapsedRealtime is monotonic and is used only for the duration. currentTimeMillis
        // supplies the wall-clock stamps set at the end.
        long startElapsed = SystemClock.elapsedRealtime();
        HttpsURLConnection urlConnection = null;

        try {
            beginTime = System.currentTimeMillis();
            urlConnection = HttpsConnector.createConnection(this.getUrl(), this.getContext(), this.getGrsParasKey());
            if (urlConnection == null) {
                Logger.w(TAG, decode(16, 70, 2974));
                return null;
            }

            // The request method comes from a decoded string and must be set before connect.
            urlConnection.setRequestMethod(decode(70, 73, 9797));
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            byte[] body = null;
            // For any status other than 200 the body stays null, but the code and headers are
            // still recorded.
            if (responseCode == 200) {
                InputStream inputStream = null;

                try {
                    inputStream = urlConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    // The stream is closed even when reading throws. That IOException then reaches
                    // the outer catch and becomes an error response.
                    IoUtils.closeSecure(inputStream);
                }
            }

            Map<String, List<String>> headerMaps = urlConnection.getHeaderFields();
            // Disconnect comes only after the headers are read, since getHeaderFields needs the
            // live connection.
            urlConnection.disconnect();
            long endElapsed = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            // The duration is the elapsed difference; for example, 1000 ms at start and 1350 ms at
            // end records 350 ms.
            this.response = new GrsResponse(responseCode, headerMaps, body, endElapsed - startElapsed);
        } catch (IOException e) {
            long endElapsed = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, decode(73, 115, 2131), e);
            // urlConnection is null here when createConnection itself threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // An error response keeps the exception and the elapsed time but carries no status
            // code or headers.
            this.response = new GrsResponse(e, endElapsed - startElapsed);
        }

        // Both the success and the error paths reach this stamping, so every returned response
        // carries the URL, index, start time and end time.
        this.response.setUrl(this.getUrl());
        this.response.setIndex(this.getIndex());
        this.response.setRequestTime(beginTime);
        this.response.setCacheTime(endTime);
        // The config is notified only when present; in both cases the response is also returned.
        if (this.getRequestConfig() != null) {
            this.getRequestConfig().onResultReceived(this.response);
        }

        return this.response;
    }
}
