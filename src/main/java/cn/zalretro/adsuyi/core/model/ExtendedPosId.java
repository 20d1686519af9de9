package cn.zalretro.adsuyi.core.model;

import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

/**
 * 带加载模式与竞价方式的广告位
 */
public interface ExtendedPosId extends ADSuyiPosId {

    /**
     * 为 1 时广告事件会推进后台轮询加载
     */
    int getLoadMode();

    /**
     * 为 1 时只请求自有平台
     */
    int getBidType();
}
