package cn.zalretro.adsuyi.a.loader;

import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

/**
 * 一次广告加载：按广告位的平台顺序依次请求
 */
public interface AdLoader {

    void load(ADSuyiPosId posId, int count);

    void onVisibilityChanged(boolean isVisible);

    void release();
}
