package cn.zalretro.adsuyi.core.request;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.a.device.DeviceIdProvider;
import cn.zalretro.adsuyi.a.device.DeviceInfo;
import cn.zalretro.adsuyi.core.request.callback.AdInitManager;
import cn.zalretro.adsuyi.util.ADSuyiPackageUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的网络请求：在后台线程以表单 POST 发出，附带应用与设备的公共参数，结果交给回调。
 */
public class RequestDispatcher {

    private static final int TIMEOUT_MILLIS = 10000;

    private static volatile RequestDispatcher instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    private RequestDispatcher() {
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void request(String url, Map<String, Object> params, AdInitManager callback) {
        requestWithExtras(url, params, null, callback);
    }

    /**
     * params 与 extras 都作为表单字段发出，extras 在后，同名时覆盖 params
     */
    public void requestWithExtras(final String url, Map<String, Object> params, Map<String, Object> extras,
                                  final AdInitManager callback) {
        final Map<String, Object> fields = commonParams();
        if (params != null) {
            fields.putAll(params);
        }
        if (extras != null) {
            fields.putAll(extras);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(url, fields, callback);
            }
        });
    }

    private void post(String url, Map<String, Object> fields, AdInitManager callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(fields).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                String body = read(connection.getInputStream());
                if (callback != null) {
                    callback.onSuccess(body);
                }
            } else if (callback != null) {
                callback.onFailed(status, connection.getResponseMessage());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(-1, String.valueOf(e));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 每个请求都带的应用与设备参数
     */
    private Map<String, Object> commonParams() {
        Map<String, Object> fields = new LinkedHashMap<>();
        Context context = ADSuyiSdk.getInstance().getContext();
        fields.put("appId", ADSuyiSdk.getInstance().getAppId());
        fields.put("sdkVersion", ADSuyiSdk.getInstance().getSdkVersion());
        if (context != null) {
            DeviceInfo device = DeviceInfo.getInstance();
            fields.put("packageName", ADSuyiPackageUtil.getPackageName(context));
            fields.put("appVersion", ADSuyiPackageUtil.getAppVersion(context));
            fields.put("deviceId", DeviceIdProvider.getInstance().getDeviceId(context));
            fields.put("oaid", device.getOaid());
            fields.put("osVersion", device.getOsVersion());
            fields.put("brand", device.getBrand());
            fields.put("model", device.getModel());
            fields.put("deviceType", device.getDeviceType(context));
            fields.put("network", device.getIpAddress(context));
        }
        return fields;
    }

    private static String encode(Map<String, Object> fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : String.valueOf(field.getValue()), "UTF-8"));
        }
        return form.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
