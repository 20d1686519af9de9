package cn.zalretro.materialutil.reporter;

import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;

/**
 * 按广告类型给出素材采集器；其他类型为 null
 */
public class MaterialReporterFactory {

    public static MaterialReporter create(ADSuyiAd ad, View adView) {
        if (ad instanceof ADSuyiBannerAd) {
            return new BannerMaterialReporter();
        }
        if (ad instanceof ADSuyiNativeAd) {
            return new NativeMaterialReporter(adView);
        }
        return null;
    }
}
