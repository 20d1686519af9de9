package cn.zalretro.adsuyi.ad.adapter;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

/**
 * 平台回调的基类：持有 SDK 的广告监听与平台广告位，把平台的失败转成 ADSuyiError 回调
 */
public abstract class ADSuyiAdapterBaseAdListener<T extends ADSuyiAdListener> {

    private final String platformPosId;
    private T adListener;

    public ADSuyiAdapterBaseAdListener(String platformPosId, T adListener) {
        this.platformPosId = platformPosId;
        this.adListener = adListener;
    }

    public abstract String getPlatform();

    public T getAdListener() {
        return adListener;
    }

    public String getPlatformPosId() {
        return platformPosId;
    }

    public void onAdFailed(int code, String message) {
        if (adListener != null) {
            adListener.onAdFailed(ADSuyiError.createErrorDesc(getPlatform(), platformPosId, code, message));
        }
    }

    public void release() {
        adListener = null;
    }
}
