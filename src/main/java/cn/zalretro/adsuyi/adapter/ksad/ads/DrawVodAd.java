package cn.zalretro.adsuyi.adapter.ksad.ads;

import cn.zalretro.adsuyi.ad.data.ADSuyiDrawVodAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener;

import com.kwad.sdk.api.KsDrawAd;

/**
 * 快手竖版视频（Draw）广告，按应用给的尺寸展示
 */
public class DrawVodAd extends KsAdapterBase<ADSuyiDrawVodAdListener, KsDrawAd> implements ADSuyiDrawVodAdInfo {

    private final ADSuyiAdSize adSize;

    public DrawVodAd(String posId, ADSuyiAdSize adSize) {
        super(posId);
        this.adSize = adSize;
    }

    public void bindDrawAd(KsDrawAd drawAd) {
        setAdapterAdInfo(drawAd);
    }
}
