package cn.zalretro.adsuyi.adapter.gdt.adinfo;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtBaseAdListener;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * A GDT native express ad: its view, which GDT renders once the app has placed it. Its events reach the
 * aggregator through the load's listener.
 */
public class GdtNativeExpressViewInfo extends ADSuyiBaseAdInfo<ADSuyiNativeAdListener, NativeExpressADView>
        implements ADSuyiNativeExpressAdInfo {

    /** posId: the aggregator's position, which the info doesn't keep. */
    public GdtNativeExpressViewInfo(String posId, String platformPosId) {
        super(GdtBaseAdListener.platformName(), platformPosId, 0);
    }

    public void setAdData(NativeExpressADView adView) {
        setAdapterAdInfo(adView);
    }

    @Override
    public View getNativeExpressAdView(ViewGroup adContainer) {
        return getAdapterAdInfo();
    }

    @Override
    public void render(ViewGroup adContainer) {
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().render();
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener listener) {
    }

    @Override
    public void releaseAdapter() {
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().destroy();
        }
        super.releaseAdapter();
    }
}
