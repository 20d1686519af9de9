package cn.zalretro.adsuyi.core.http.callback;

import android.os.Handler;

import cn.zalretro.adsuyi.core.config.AdConfig;
import cn.zalretro.adsuyi.core.request.callback.RequestCallback;
import cn.zalretro.adsuyi.device.EncryptedConfigStore;

import org.json.JSONObject;

/**
 * 配置请求的回调：解开服务端下发的加密配置，在 handler 的线程上回调结果。
 * 服务端答复里没有配置时以 -1003 回调 onConfigError。
 */
public abstract class AdConfigCallback extends RequestCallback {

    private final String sessionId;
    private final Handler handler;

    public AdConfigCallback(String sessionId, Handler handler) {
        this.sessionId = sessionId;
        this.handler = handler;
    }

    @Override
    public void onSuccess(final String response) {
        final AdConfig config = EncryptedConfigStore.parseConfig(response, sessionId, true);
        if (config != null) {
            EncryptedConfigStore.saveConfig(response);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConfigLoaded(config);
                }
            });
        } else {
            final String message = message(response);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onConfigError(true, -1003, message);
                }
            });
        }
    }

    @Override
    public void onFailed(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onConfigError(false, code, message);
            }
        });
    }

    protected abstract void onConfigLoaded(AdConfig config);

    /**
     * @param result 服务端是否有答复
     */
    protected abstract void onConfigError(boolean result, int code, String message);

    /**
     * 无配置答复里服务端的说明；答复不是 JSON 时为答复本身
     */
    private static String message(String response) {
        try {
            return new JSONObject(response).optString("msg", response);
        } catch (Exception e) {
            return response;
        }
    }
}
