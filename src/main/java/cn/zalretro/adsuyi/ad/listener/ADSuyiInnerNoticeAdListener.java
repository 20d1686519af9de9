package cn.zalretro.adsuyi.ad.listener;

import cn.zalretro.adsuyi.ad.data.ADSuyiInnerNoticeAdInfo;

/**
 * 应用内通知广告回调
 */
public interface ADSuyiInnerNoticeAdListener extends ADSuyiAdInfoSkipListener<ADSuyiInnerNoticeAdInfo> {

    /**
     * 广告素材已就绪，可以展示
     */
    void onAdReady(ADSuyiInnerNoticeAdInfo adInfo);
}
