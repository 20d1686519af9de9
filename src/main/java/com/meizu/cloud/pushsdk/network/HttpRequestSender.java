/*
 * Sends one HTTP request to a single fixed endpoint through a process-wide instance and wraps the
 * status and body in an HttpResponse. sendRequest first adds either the cached token or the
 * encoded encrypted key from KeyManager to the caller's headers. doRequest then encrypts the body
 * with KeyManager, Base64-encodes it, gzips it onto the connection and reads the reply. A header
 * from each reply is stored back into KeyManager as the token, so the next request sends that
 * token instead of the key. Any failure along the way ends in a null result rather than an
 * exception.
 */
package com.meizu.cloud.pushsdk.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestSender {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile HttpRequestSender instance;
    /**
     * Character table shared by every decode call, each reading its own [start, end) slice with
     * its own key; the slice bounds used in this class all lie inside it.
     */
    private static short[] encoded = {6958, 6952, 6963, 7027, 6963, 6968, 6953, 7027, 6965, 6953, 6953, 6957, 7027, 6972,
            6961, 6961, 6962, 6954, 6927, 6968, 6958, 6953, 6959, 6964, 6974, 6953, 6968, 6969, 6933, 6968, 6972, 6969,
            6968, 6959, 6958, 5401, 5407, 5400, 5384, 6165, 6144, 6144, 6165, 6167, 6172, 6228, 6156, 6187, 6151, 6187,
            6175, 6161, 6157, 6222, 6228, 8266, 8255, 8257, 8255, 8281, 8311, 8299, 6314, 6335, 6335, 6314, 6312, 6307,
            6379, 6323, 6292, 6314, 6292, 6304, 6318, 6322, 6385, 6379, 9164, 9145, 9173, 9145, 9183, 9201, 9197, 7104,
            7093, 7115, 7093, 7123, 7165, 7137, 3938, 3936, 3953, 3877, 3965, 3930, 3958, 3930, 3950, 3936, 3964, 3877,
            3896, 3877, 8486, 8506, 8506, 8510, 8564, 8545, 8545, 8480, 8481, 8508, 8483, 8495, 8547, 8491, 8502, 8506,
            8491, 8508, 8480, 8495, 8482, 8547, 8493, 8481, 8482, 8482, 8491, 8493, 8506, 8544, 8483, 8491, 8487, 8500,
            8507, 8544, 8493, 8481, 8483, 8545, 8510, 8507, 8509, 8486, 8545, 8495, 8480, 8490, 8508, 8481, 8487, 8490,
            8545, 8491, 8502, 8506, 8491, 8508, 8480, 8495, 8482, 8545, 8495, 8490, 8490, 8544, 8490, 8481, 9807, 9827,
            9826, 9826, 9833, 9839, 9848, 9829, 9827, 9826, 4387, 4397, 4397, 4408, 4453, 4393, 4388, 4385, 4414, 4397,
            4023, 3996, 3989, 3974, 3975, 3985, 3968, 6053, 6052, 6070, 6109, 6088, 3427, 3407, 3406, 3412, 3397, 3406,
            3412, 3341, 3444, 3417, 3408, 3397, 8586, 8603, 8603, 8583, 8578, 8584, 8586, 8607, 8578, 8580, 8581, 8644,
            8595, 8646, 8604, 8604, 8604, 8646, 8589, 8580, 8601, 8582, 8646, 8606, 8601, 8583, 8590, 8581, 8584, 8580,
            8591, 8590, 8591, 9567, 9587, 9586, 9576, 9593, 9586, 9576, 9521, 9561, 9586, 9599, 9587, 9592, 9589, 9586,
            9595, 3581, 3552, 3571, 3562, 6339, 6351, 6340, 6341, 6272, 6301, 6272, 4632, 4629, 4638, 4611, 4698, 4679,
            4698, 936, 932, 943, 942, 5674, 5693, 5689, 5684, 5643, 5676, 5674, 5681, 5686, 5695, 5640, 5689, 5674,
            5676, 5642, 5693, 5673, 5677, 5693, 5675, 5676, 5752, 5693, 5674, 5674, 5687, 5674, 5752, 9716, 9690, 9670,
            9618, 9707, 9686, 9682, 9690, 9680, 9674, 9675, 4232, 4234, 4251, 4303, 4228, 4234, 4246, 4283, 4230, 4226,
            4234, 4224, 4250, 4251, 4303, 4306, 4303, 7624};
    private static String TAG = decode(345, 346, 7594);
    private static final Object LOCK = new Object();

    // Rebuilds a string from the encoded table by XOR-ing the range [start, end) with key.
    private static String decode(int start, int end, int key) {
        // Output length is end - start, so decode(345, 346, k) gives one character; start must not
        // exceed end and end must not pass the table length, or this throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs once, from getInstance; a failure to set the system property is only printed and does
     * not stop KeyManager.init, which must happen here because every later
     * KeyManager.getInstance() call relies on it.
     */
    private HttpRequestSender(Context context) {
        try {
            System.setProperty(decode(0, 35, 7005), decode(35, 39, 5485));
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyManager.init(context);
    }

    /**
     * The context is used only by the first call that builds the instance; contexts passed later
     * are ignored.
     */
    public static HttpRequestSender getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpRequestSender(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null map is replaced by a new one, while a non-null map is changed in place, so the
     * caller's own map gains the entry. The token takes priority: the encrypted key is added only
     * when no non-empty token is cached, and if neither exists nothing is added.
     */
    private Map<String, String> addCachedPayload(Map<String, String> map) {

        if (map == null) {
            map = new HashMap<String, String>(2);
        }
        byte[] token = KeyManager.getInstance().getToken();
        if (token != null && token.length > 0) {
            String token1 = new String(token);
            DebugLogger.d(TAG, decode(39, 55, 6260));
            map.put(decode(55, 62, 8210), token1);
        } else {
            byte[] key = KeyManager.getInstance().getEncodedEncryptedKey();
            if (key != null && key.length > 0) {
                String key1 = new String(KeyManager.getInstance().getEncodedEncryptedKey());
                DebugLogger.d(TAG, decode(62, 78, 6347));
                map.put(decode(78, 85, 9108), key1);
            }
        }
        return map;
    }

    /**
     * Closing the GZIP stream writes its trailer, so the close in finally is needed for a complete
     * body; an error on close is ignored.
     */
    private void writeGzipBody(HttpURLConnection httpURLConnection, byte[] bArr) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new GZIPOutputStream(httpURLConnection.getOutputStream());
            outputStream.write(bArr);
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The token stored here is what addCachedPayload sends with the next request; an empty or
     * missing header leaves the cached token unchanged.
     */
    private void saveResponseHeader(URLConnection uRLConnection) {
        try {
            String headerField = uRLConnection.getHeaderField(decode(85, 92, 7064));
            DebugLogger.d(TAG, decode(92, 106, 3845));
            if (!TextUtils.isEmpty(headerField)) {
                KeyManager.getInstance().setToken(headerField);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Reads one byte at a time until -1 and never returns null; an empty stream gives an empty
     * array.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(read);
            }
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * str is the HTTP method, map the extra headers and str2 the plain body. A null body returns
     * null without connecting. If encrypt returns null, the request is still sent, but with no
     * body.
     */
    private HttpResponse doRequest(String str, Map<String, String> map, String str2) throws Exception {

        if (str2 != null) {
            String str3;
            byte[] encrypt = KeyManager.getInstance().encrypt(str2.getBytes());
            if (encrypt != null) {
                str3 = new String(Base64.encode(encrypt, Base64.NO_WRAP));
            } else {
                str3 = null;
            }
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            try {
                // A malformed URL is printed and ends the call with null.
                url = new URL(decode(106, 174, 8526));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setRequestMethod(str);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            // Connecting and reading each time out after 30000 ms, which surfaces as an exception
            // caught below.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);

            // Fixed headers go first, so a caller entry with the same name replaces them, because
            // setRequestProperty overwrites earlier values.
            httpURLConnection.setRequestProperty(decode(174, 184, 9740), decode(184, 194, 4424));
            httpURLConnection.setRequestProperty(decode(194, 201, 4084), decode(201, 206, 6128));
            httpURLConnection.setRequestProperty(decode(206, 218, 3360), decode(218, 251, 8683));
            httpURLConnection.setRequestProperty(decode(251, 267, 9500), decode(267, 271, 3482));
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            InputStream errorStream = null;
            byte[] bArr;
            HttpResponse httpResponse = null;
            try {
                // The body must be written before getResponseCode, since that call sends the
                // request and the output stream cannot be used afterwards.
                if (str3 != null) {
                    writeGzipBody(httpURLConnection, str3.getBytes());
                }
                int responseCode = httpURLConnection.getResponseCode();
                DebugLogger.d(TAG, decode(271, 278, 6304) + responseCode);
                saveResponseHeader(httpURLConnection);
                logResponseHeader(httpURLConnection);
                // For error statuses HttpURLConnection.getInputStream throws, so the catch below
                // runs and null is returned even though a status code was read.
                errorStream = httpURLConnection.getInputStream();
                if (errorStream == null) {
                    bArr = null;
                } else {
                    bArr = readStream(errorStream);
                    if (bArr != null) {

                        String str5 = new String(bArr);
                        DebugLogger.d(TAG, decode(278, 285, 4730) + str5);
                        try {
                            // A reply that is not JSON or lacks this field only prints a stack
                            // trace; the response is still built from the raw text.
                            new JSONObject(str5).getInt(decode(285, 289, 971));
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                // bArr is null only when there was no input stream; the response then carries the
                // status with a null body.
                httpResponse =  bArr == null ? new HttpResponse(responseCode, null) : new HttpResponse(responseCode, new String(bArr));

            } catch (Exception e5) {
                // Any exception from writing, reading or status handling is logged here and leaves
                // httpResponse null.
                DebugLogger.e(TAG, decode(289, 317, 5720) + e5.getMessage());
            } finally {
                if (errorStream != null) {
                    try {
                        errorStream.close();
                    } catch (IOException e7) {
                    }
                }
                // Disconnects on every path after the connection opens, success or failure.
                httpURLConnection.disconnect();
            }

            return httpResponse;

        } else {
            return null;
        }
    }

    /**
     * Only logs a response header; a missing header is logged as null.
     */
    private void logResponseHeader(URLConnection uRLConnection) {
        try {
            String headerField = uRLConnection.getHeaderField(decode(317, 328, 9663));
            DebugLogger.d(TAG, decode(328, 345, 4335) + headerField);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Public entry point. Exceptions that escape doRequest, such as a failed openConnection or
     * encryption, are printed and turned into null, so callers must check for null.
     */
    public HttpResponse sendRequest(String str, Map<String, String> map, String str2) {

        HttpResponse httpResponse = null;
        Map<String, String> addCachedPayload = addCachedPayload(map);

        try {
            httpResponse = doRequest(str, addCachedPayload, str2);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return httpResponse;
    }
}
