package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;

import java.util.List;

/**
 * 信息流广告回调：返回一组广告对象，模板广告渲染失败时回调 onRenderFailed
 */
public interface ADSuyiNativeAdListener extends ADSuyiAdListener<ADSuyiAdInfo> {

    void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList);

    void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error);
}
