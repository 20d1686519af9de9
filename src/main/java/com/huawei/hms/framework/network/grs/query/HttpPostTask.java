/*
 * Runs one HTTPS POST for a GRS query task and returns a GrsResponse with the same shape as the
 * GET variant. Before sending, buildRequestBody reads the GrsServiceConfig from LocalConfigManager
 * and collects the distinct service names into a JSON array under one decoded field.
 * executeRequest sets a header, writes that body, reads the reply on status 200 and stamps timing,
 * URL and index on the result. It passes the result to the RequestConfig when one exists.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.LocalConfigManager;
import com.huawei.hms.framework.network.grs.local.model.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceInfo;
import com.huawei.hms.framework.network.grs.util.http.HttpsConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostTask extends BaseGrsTask implements Callable {

    /**
     * Masked characters for this class's log text, tag, JSON field name, header and request
     * method.
     */
    private static short[] ENCODED_CHARS = new short[]{(short)2238, (short)2236, (short)2221, (short)2297, (short)2229, (short)2230, (short)2234, (short)2232, (short)2229, (short)2297, (short)2232, (short)2218, (short)2218, (short)2236, (short)2221, (short)2218, (short)2297, (short)2232, (short)2217, (short)2217, (short)2206, (short)2219, (short)2218, (short)2297, (short)2224, (short)2218, (short)2297, (short)2231, (short)2220, (short)2229, (short)2229, (short)2295, (short)6605, (short)6619, (short)6604, (short)6600, (short)6615, (short)6621, (short)6619, (short)6605, (short)3858, (short)3853, (short)3857, (short)3862, (short)3906, (short)3857, (short)3847, (short)3856, (short)3860, (short)3851, (short)3841, (short)3847, (short)3906, (short)3854, (short)3851, (short)3857, (short)3862, (short)3906, (short)3851, (short)3857, (short)3928, (short)3911, (short)3857, (short)3918, (short)3843, (short)3852, (short)3846, (short)3906, (short)3843, (short)3858, (short)3858, (short)3884, (short)3843, (short)3855, (short)3847, (short)3906, (short)3851, (short)3857, (short)3928, (short)3911, (short)3857, (short)3874, (short)3869, (short)3841, (short)3846, (short)3922, (short)3857, (short)3859, (short)3870, (short)3870, (short)3922, (short)3863, (short)3850, (short)3863, (short)3857, (short)3847, (short)3846, (short)3863, (short)1335, (short)1318, (short)1329, (short)1333, (short)1312, (short)1329, (short)1396, (short)1308, (short)1312, (short)1312, (short)1316, (short)1319, (short)1281, (short)1286, (short)1304, (short)1303, (short)1339, (short)1338, (short)1338, (short)1329, (short)1335, (short)1312, (short)1341, (short)1339, (short)1338, (short)1396, (short)1341, (short)1338, (short)1319, (short)1312, (short)1333, (short)1338, (short)1335, (short)1329, (short)1396, (short)1334, (short)1325, (short)1396, (short)1313, (short)1318, (short)1336, (short)1396, (short)1318, (short)1329, (short)1312, (short)1313, (short)1318, (short)1338, (short)1396, (short)1338, (short)1313, (short)1336, (short)1336, (short)1402, (short)2099, (short)2079, (short)2078, (short)2052, (short)2069, (short)2078, (short)2052, (short)2141, (short)2084, (short)2057, (short)2048, (short)2069, (short)8613, (short)8628, (short)8628, (short)8616, (short)8621, (short)8615, (short)8613, (short)8624, (short)8621, (short)8619, (short)8618, (short)8683, (short)8622, (short)8631, (short)8619, (short)8618, (short)8703, (short)8676, (short)8615, (short)8620, (short)8613, (short)8630, (short)8631, (short)8609, (short)8624, (short)8697, (short)8593, (short)8592, (short)8578, (short)8681, (short)8700, (short)5504, (short)5535, (short)5507, (short)5508, (short)624, (short)583, (short)595, (short)599, (short)583, (short)593, (short)598, (short)609, (short)579, (short)590, (short)590, (short)579, (short)576, (short)590, (short)583, (short)628, (short)528, (short)514, (short)592, (short)599, (short)588, (short)514, (short)598, (short)579, (short)593, (short)585, (short)514, (short)577, (short)579, (short)598, (short)577, (short)586, (short)514, (short)619, (short)621, (short)615, (short)602, (short)577, (short)583, (short)594, (short)598, (short)587, (short)589, (short)588, (short)1887};

    /**
     * The tag is a single-character slice decoded with its own key.
     */
    private static String TAG = decode(243, 244, 1848);

    // Decodes a string stored XOR-masked in ENCODED_CHARS.
    private static String decode(int start, int end, int key) {
        // For example, decode(32, 40, k) yields an 8-char string from indices 32 to 39.
        char[] chars = new char[end - start];
        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(ENCODED_CHARS[start + i] ^ key);
        }
        return new String(chars);
    }

    public HttpPostTask(String serviceName, int countryOrRegionCode, RequestConfig request, Context context, String grsParasKey) {
        super(serviceName, countryOrRegionCode, request, context, grsParasKey);
    }

    @Override
    public Object call() {
        return this.executeRequest();
    }

    /**
     * Returns an empty string when the config is missing, its service map is null or empty, no
     * names were gathered, or the JSON put fails. An empty body is still sent.
     */
    private String buildRequestBody() {
        // The HashSet removes duplicates, so two services sharing a name produce one array entry.
        // Its iteration order is unspecified, so the array order is not stable between runs.
        Set<String> serviceNames = new HashSet();
        LocalConfigManager global = LocalConfigManager.getInstance(this.getContext());
        GrsServiceConfig gsCfg = global.getServiceConfig();
        if (gsCfg == null) {
            Logger.w(TAG, decode(0, 32, 2265));
            return "";
        } else {
            Map<String, ServiceInfo> serviceMap = gsCfg.getServices();
            if (serviceMap == null || serviceMap.isEmpty()) {
                return "";
            }
            Iterator entryIterator = serviceMap.entrySet().iterator();

            while(entryIterator.hasNext()) {
                Map.Entry<String, ServiceInfo> entry = (Map.Entry)entryIterator.next();
                // The value's getName is used, not the map key, so the array lists service names
                // even when the map keys differ.
                serviceNames.add(entry.getValue().getName());
            }

            if (serviceNames.isEmpty()) {
                return "";
            } else {
                JSONObject requestBody = new JSONObject();
                JSONArray serviceArray = new JSONArray();
                Iterator nameIterator = serviceNames.iterator();

                while(nameIterator.hasNext()) {
                    String name = (String)nameIterator.next();
                    serviceArray.put(name);
                }

                try {
                    // A JSONException from the put drops the whole body to an empty string rather
                    // than failing the request.
                    requestBody.put(decode(32, 40, 6590), serviceArray);
                } catch (JSONException e) {
                    return "";
                }

                // Logs the finished body together with the config's name.
                Logger.v(TAG, decode(40, 81, 3938), requestBody.toString(), gsCfg.getName());
                return requestBody.toString();
            }
        }
    }

    /**
     * Returns null only when no connection could be created, and then onResultReceived is skipped.
     * An IOException anywhere else still yields a GrsResponse carrying the exception.
     */
    public GrsResponse executeRequest() {
        Logger.i(TAG, decode(81, 98, 3954));
        long beginTime = 0L;
        long endTime;
        long startElapsed = SystemClock.elapsedRealtime();
        HttpsURLConnection urlConnection = null;
        OutputStream outputStream = null;

        try {
            beginTime = System.currentTimeMillis();
            urlConnection = HttpsConnector.createConnection(this.getUrl(), this.getContext(), this.getGrsParasKey());
            if (urlConnection == null) {
                Logger.w(TAG, decode(98, 152, 1364));
                return null;
            }
            // The header must be set before connect, because URLConnection rejects request
            // properties once connected.
            urlConnection.setRequestProperty(decode(152, 164, 2160),
                    decode(164, 195, 8644));
            urlConnection.setRequestMethod(decode(195, 199, 5584));
            // Output must be enabled before getOutputStream is called.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            outputStream = urlConnection.getOutputStream();
            // The body is rebuilt for each request, so it reflects the local config at send time.
            // It is encoded with the platform default charset.
            outputStream.write(buildRequestBody().getBytes());
            // Closing the stream completes the request body before getResponseCode waits for the
            // reply.
            outputStream.close();

            int responseCode = urlConnection.getResponseCode();
            byte[] body = null;
            // Only status 200 reads a body; other codes keep it null but still record the code and
            // headers.
            if(responseCode == 200) {
                InputStream inputStream = null;

                try {
                    inputStream = urlConnection.getInputStream();
                    body = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }

            Map<String, List<String>> headerMaps = urlConnection.getHeaderFields();
            urlConnection.disconnect();
            long endElapsed = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            this.response = new GrsResponse(responseCode, headerMaps, body, endElapsed - startElapsed);
        } catch (IOException e) {
            // A failure between opening and closing the stream leaves it open, so it is closed
            // here. A failure while closing is ignored so that the first exception is the one
            // reported.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    // The original exception is reported below.
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            long endElapsed = SystemClock.elapsedRealtime();
            endTime = System.currentTimeMillis();
            Logger.w(TAG, decode(199, 243, 546), e);
            // The error response keeps the exception and the elapsed time but has no status or
            // headers.
            this.response = new GrsResponse(e, endElapsed - startElapsed);
        }

        // Both paths reach this stamping, so each returned response carries the URL, index, start
        // time and end time before the config is notified.
        this.response.setUrl(this.getUrl());
        this.response.setIndex(this.getIndex());
        this.response.setRequestTime(beginTime);
        this.response.setCacheTime(endTime);
        if (this.getRequestConfig() != null) {
            this.getRequestConfig().onResultReceived(this.response);
        }
        return this.response;
    }
}
