package cn.zalretro.adsuyi.adapter.gdt.adinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiBaseAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.adapter.gdt.listener.GdtBaseAdListener;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.Arrays;
import java.util.List;

/**
 * A GDT native (self-rendered) ad: the app lays out its material and hands its views here, and the ad's
 * exposure and clicks go to the aggregator's listener. A video ad plays in its media view, muted as the
 * aggregator's ad asks.
 */
public class GdtNativeUnifiedAdInfo extends ADSuyiBaseAdInfo<ADSuyiNativeAdListener, NativeUnifiedADData>
        implements ADSuyiNativeFeedAdInfo, NativeUnifiedADData.EventListener {

    private final boolean mute;
    private final ADSuyiNativeAd nativeAd;

    public GdtNativeUnifiedAdInfo(boolean mute, String platformPosId, ADSuyiNativeAd nativeAd) {
        super(GdtBaseAdListener.platformName(), platformPosId, 0);
        this.mute = mute;
        this.nativeAd = nativeAd;
    }

    public void setAdData(NativeUnifiedADData adData) {
        setAdapterAdInfo(adData);
        adData.setNativeAdEventListener(this);
    }

    /** Releases the GDT ad's data and keeps this info. */
    public void releaseAdData() {
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().destroy();
        }
    }

    @Override
    public String getTitle() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getTitle();
    }

    @Override
    public String getDesc() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getDesc();
    }

    @Override
    public String getCtaText() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getButtonText();
    }

    /** GDT gives its ads no action type. */
    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getImgUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getImgList();
    }

    @Override
    public boolean hasMediaView() {
        return isVideo();
    }

    @Override
    public boolean isVideo() {
        return getAdapterAdInfo() != null && getAdapterAdInfo().isVideo();
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public View getMediaView(ViewGroup parent) {
        if (!isVideo()) {
            return null;
        }
        FrameLayout mediaView = new FrameLayout(parent.getContext());
        getAdapterAdInfo().bindMediaView(mediaView, mute);
        return mediaView;
    }

    /** The GDT ad reports no video events to the aggregator. */
    @Override
    public void setVideoListener(ADSuyiNativeVideoListener listener) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View... clickViews) {
        if (getAdapterAdInfo() != null && nativeAd != null && nativeAd.getActivity() != null) {
            getAdapterAdInfo().bindAdToView(nativeAd.getActivity(), container,
                    clickViews == null ? null : Arrays.asList(clickViews));
        }
    }

    @Override
    public void onADExposed() {
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onADClicked() {
        if (getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void releaseAdapter() {
        releaseAdData();
        super.releaseAdapter();
    }
}
