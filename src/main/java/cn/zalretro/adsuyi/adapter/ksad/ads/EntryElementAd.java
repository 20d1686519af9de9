package cn.zalretro.adsuyi.adapter.ksad.ads;

import cn.zalretro.adsuyi.ad.listener.ADSuyiContentAllianceAdListener;

import com.kwad.sdk.api.KsEntryElement;

/**
 * 快手内容入口：应用的广告位 slotId 下加载的 KsEntryElement
 */
public class EntryElementAd extends KsAdapterBase<ADSuyiContentAllianceAdListener, KsEntryElement> {

    private final String slotId;

    public EntryElementAd(String slotId, String posId) {
        super(posId);
        this.slotId = slotId;
    }
}
