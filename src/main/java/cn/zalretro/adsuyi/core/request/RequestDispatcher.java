package cn.zalretro.adsuyi.core.request;

import android.content.Context;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.a.device.DeviceIdProvider;
import cn.zalretro.adsuyi.a.device.DeviceInfo;
import cn.zalretro.adsuyi.core.request.callback.RequestCallback;
import cn.zalretro.adsuyi.util.ADSuyiPackageUtil;

import com.evromex.http.client.AsyncHttpClient;
import com.evromex.http.listener.HttpListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的网络请求：在后台线程以表单 POST 发出，附带应用与设备的公共参数，结果交给回调。
 */
public class RequestDispatcher {

    private static volatile RequestDispatcher instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AsyncHttpClient httpClient = new AsyncHttpClient();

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

    public void request(String url, Map<String, Object> params, RequestCallback callback) {
        requestWithExtras(url, params, null, callback);
    }

    /**
     * params 与 extras 都作为表单字段发出，extras 在后，同名时覆盖 params
     */
    public void requestWithExtras(String url, Map<String, Object> params, Map<String, Object> extras,
                                  final RequestCallback callback) {
        Map<String, Object> fields = commonParams();
        if (params != null) {
            fields.putAll(params);
        }
        if (extras != null) {
            fields.putAll(extras);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            form.put(field.getKey(), field.getValue() == null ? null : String.valueOf(field.getValue()));
        }
        httpClient.post(url, form, callback == null ? null : new HttpListener() {
            @Override
            public void onRequestSuccess(String response, Map<String, List<String>> headers) {
                callback.onSuccess(response);
            }

            @Override
            public void onRequestFailed(int statusCode, String errorMessage) {
                callback.onFailed(statusCode, errorMessage);
            }
        });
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
            fields.put("network", device.getNetworkType(context));
        }
        return fields;
    }
}
