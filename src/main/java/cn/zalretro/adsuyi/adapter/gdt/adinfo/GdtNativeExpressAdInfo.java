package cn.zalretro.adsuyi.adapter.gdt.adinfo;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtBaseAdListener;

import com.qq.e.ads.nativ.express2.NativeExpressADData2;

/**
 * A GDT native express ad of the second form: given its data, it renders the ad's view at once, and the
 * load's listener (which makes it) hears the outcome through onRenderSuccess or onRenderFail. Exposure,
 * clicks and closing go to the aggregator's listener.
 */
public abstract class GdtNativeExpressAdInfo extends ADSuyiBaseAdInfo<ADSuyiNativeAdListener, NativeExpressADData2>
        implements ADSuyiNativeExpressAdInfo, NativeExpressADData2.AdEventListener {

    /** posId: the aggregator's position, which the info doesn't keep. */
    public GdtNativeExpressAdInfo(String posId, String platformPosId) {
        super(GdtBaseAdListener.platformName(), platformPosId, 0);
    }

    public void setAdData(NativeExpressADData2 adData) {
        setAdapterAdInfo(adData);
        adData.setAdEventListener(this);
        adData.render();
    }

    @Override
    public View getNativeExpressAdView(ViewGroup adContainer) {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getAdView();
    }

    /** Rendered when its data came. */
    @Override
    public void render(ViewGroup adContainer) {
    }

    @Override
    public void onExposed() {
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onClick() {
        if (getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onAdClosed() {
        if (getAdListener() != null) {
            getAdListener().onAdClose(this);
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
