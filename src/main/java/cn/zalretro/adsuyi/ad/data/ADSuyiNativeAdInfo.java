package cn.zalretro.adsuyi.ad.data;

import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;

/**
 * 信息流广告对象：自渲染或模板
 */
public interface ADSuyiNativeAdInfo extends ADSuyiAdInfo {

    boolean isVideo();

    boolean isNativeExpress();

    void setVideoListener(ADSuyiNativeVideoListener listener);
}
