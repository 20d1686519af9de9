/*
 * Adapts the library's SimpleHttpListener into a checked, asynchronous flow. onRequestSuccess
 * rejects null input, then moves work onto the executor from ReportHttpClient. On that thread the
 * body is checked for a status key, and a value of -1003 turns the response into a failure;
 * otherwise the raw text goes to the subclass's onResponse. parseDate reads the first value of one
 * header and parses it with a fixed pattern, English locale and a set time zone, giving epoch
 * milliseconds or 0.
 */
package cn.zalretro.materialutil.request.listener;

import android.text.TextUtils;

import cn.zalretro.materialutil.request.ReportHttpClient;

import com.evromex.http.listener.SimpleHttpListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseListener extends SimpleHttpListener {

    private static short[] cipher = new short[]{8157, 8184,
            8173, 8188, 9345, 9345, 9345, 9448, 9444, 9376, 9444, 9353, 9353, 9353, 9444, 9405,
            9405, 9405, 9405, 9444, 9356, 9356, 9470, 9385, 9385, 9470, 9399, 9399, 9444, 9406,
            2769, 2779, 2754, 2749, 2734, 3626, 1532, 3873, 16274, 4052, 14663, 16217, 4621,
            9805
    };

    /**
     * 解析请求结果
     *
     * @param response
     */
    protected abstract void onResponse(String response);

    @Override
    public void onRequestSuccess(final String response, final Map<String, List<String>> headers) {
        // A null body or null header map fails at once with -10006 on the calling thread, and
        // nothing is queued.
        if (null == response || null == headers) {
            onRequestFailed(-10006, decrypt(35, 44, 23607));
            return;
        }
        handleResponse(response, headers);
    }

    private void handleResponse(final String response, final Map<String, List<String>> headers) {
        // The work runs asynchronously, so onResponse and the -1003 failure arrive on an executor
        // thread, not the caller's.
        ReportHttpClient.getInstance().getExecutor().execute(new Runnable() {
            // This Runnable has its own cipher table and decrypt, which shadow the outer ones
            // inside run.
            private short[] cipher = new short[]{-18140, -18136, -18141, -18142, 9357, -15560, 8381,
                    -14235, -1907, -3237, -1658, -14027, -1677, -12320, -13826, 9075, -3754, -3167, 10165
            };

            @Override
            public void run() {
                // A substring test skips JSON parsing for bodies that cannot hold the key. A body
                // that contains it but is not valid JSON still reaches onResponse, because the
                // JSONException is ignored.
                if (response.contains(decrypt(0, 4, -18105))) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        // Only a value of exactly -1003 is intercepted. A missing or different
                        // value continues to onResponse with the text unchanged.
                        if (resultJsonObject.optInt(decrypt(0, 4, -18105)) == -1003) {
                            // The header date is parsed before the failure is reported.
                            parseDate(headers);
                            onRequestFailed(-1003, decrypt(4, 8, -20614));
                            return;
                        }
                    } catch (JSONException e) {
                    }
                }
                if (response != null) {
                    onResponse(response);
                } else {
                    onRequestFailed(-10008, decrypt(8, 19, -21872));
                }
            }

            private String decrypt(int start, int size, int key) {
                char[] arrayOfChar = new char[size - start];
                for (int i = 0; i < size - start; i++) {
                    arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
                }
                return new String(arrayOfChar);
            }
        });
    }

    /**
     * Builds a string from cipher entries start to size - 1, each XOR key.
     */
    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }

    private long parseDate(Map<String, List<String>> headers) {
        // Only the first value of the header list is used. A missing list, an empty list or a null
        // first value returns 0.
        List<String> dateHeaders = headers.get(decrypt(0, 4, 8089));
        String strDate;
        if (dateHeaders != null && !dateHeaders.isEmpty() && dateHeaders.get(0) != null) {
            strDate = dateHeaders.get(0);
        } else {
            return 0;
        }
        if (TextUtils.isEmpty(strDate)) {
            return 0;
        }
        // A new SimpleDateFormat is made per call because that class is not thread-safe, and this
        // runs on executor threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(decrypt(4, 30, 9412), Locale.ENGLISH);
        // The time zone is set on this formatter only, so it affects just this parse.
        dateFormat.setTimeZone(TimeZone.getTimeZone(decrypt(30, 35, 2710)));
        try {
            Date date = dateFormat.parse(strDate);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onRequestFailed(int statusCode, String errorMessage) {
        // Forwards to the library's handling; HandlerResponseListener overrides this with its own
        // thread dispatch.
        super.onRequestFailed(statusCode, errorMessage);
    }
}
