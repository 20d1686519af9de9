package cn.zalretro.materialutil.reporter;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.materialutil.listener.MaterialCallback;

/**
 * 采集一个广告展示的素材
 */
public interface MaterialReporter {

    void reportMaterial(ADSuyiAd ad, String adPosition, MaterialCallback callback);
}
