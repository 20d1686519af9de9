package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;

/**
 * 内容联盟广告回调：返回内容入口
 */
public interface ADSuyiContentAllianceAdListener extends ADSuyiAdInfoListener<ADSuyiAdInfo> {
}
