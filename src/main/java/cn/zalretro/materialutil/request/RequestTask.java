/*
 * Runs one HTTP call on whatever thread executes it and reports the outcome to the listener. POST
 * sends params as a JSON body, and any other method value sends a GET with the stored headers.
 * Both paths go through the shared ReportHttpClient with a one-entry map built inside run. After
 * sending, the maps given to the constructor are cleared and dropped, so callers must not reuse
 * them, and a task is meant to run once.
 */
package cn.zalretro.materialutil.request;

import java.util.HashMap;
import java.util.Map;

import cn.zalretro.materialutil.request.listener.ResponseListener;

import org.json.JSONObject;

public class RequestTask implements Runnable {

    public static int METHOD_POST = 1;
    public static int METHOD_GET = 2;
    private final String url;
    private Map<String, Object> params;
    private Map<String, String> headers;
    private int method = METHOD_POST;
    private final ResponseListener listener;
    private static short[] cipher = new short[]{-21707, -21697, -21708,
            -21705, -21719, -21724, -21709, -21723, -21722, -21703, -21704,
            -21723, -21709, -21719, -21698, -21709, -21705, -21710, -21709,
            -21724, -25930
    };

    RequestTask(String url, Map<String, Object> params, Map<String, String> headers, int method, ResponseListener listener) {
        this.url = url;
        // A null params map is replaced by an empty one so run always has a map to wrap in a
        // JSONObject.
        this.params = (params == null ? new HashMap<>(1) : params);
        this.headers = headers;
        this.method = method;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (this.url == null) {
                return;
            }
            // This local map shadows the params field. It carries a single fixed entry and is
            // passed as the third argument for both POST and GET.
            Map<String, String> params = new HashMap<>();
            params.put(decrypt(0, 20, -21642), decrypt(20, 21, -25977));
            // A null string means the params could not be serialized, and the task then ends
            // without sending or clearing.
            if (new JSONObject(this.params).toString() == null) {
                return;
            }
            // With no client available nothing is sent and the listener is never called, though
            // clearData still runs.
            if (ReportHttpClient.getInstance().getHttpClient() != null) {
                // Any method value other than METHOD_POST takes the GET branch.
                if (this.method == METHOD_POST) {
                    ReportHttpClient.getInstance().getHttpClient().postJson(this.url, new JSONObject(this.params).toString(), params, listener);
                } else {
                    ReportHttpClient.getInstance().getHttpClient().get(this.url, headers, params, listener);
                }
            }
            // Skipped when an earlier step throws; the exception is only printed and the listener
            // is not told.
            clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearData() {
        if (params != null) {
            params.clear();
            params = null;
        }
        if (headers != null) {
            headers.clear();
            headers = null;
        }
    }

    private static String decrypt(int start, int size, int key) {
        char[] arrayOfChar = new char[size - start];
        for (int i = 0; i < size - start; i++) {
            arrayOfChar[i] = (char) (cipher[(start + i)] ^ key);
        }
        return new String(arrayOfChar);
    }
}
