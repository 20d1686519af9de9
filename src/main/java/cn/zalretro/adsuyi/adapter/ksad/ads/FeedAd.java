package cn.zalretro.adsuyi.adapter.ksad.ads;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;

import com.kwad.sdk.api.KsFeedAd;

/**
 * 快手模板信息流广告：广告视图由快手生成，曝光与点击回调给应用
 */
public class FeedAd extends KsAdapterBase<ADSuyiNativeAdListener, KsFeedAd> implements ADSuyiNativeExpressAdInfo {

    private final String slotId;
    private final boolean landscape;
    private View adView;

    public FeedAd(String slotId, String posId, boolean landscape) {
        super(posId);
        this.slotId = slotId;
        this.landscape = landscape;
    }

    @Override
    public void setAdapterAdInfo(KsFeedAd feedAd) {
        super.setAdapterAdInfo(feedAd);
        if (feedAd != null) {
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (getAdListener() != null) {
                        getAdListener().onAdClick(FeedAd.this);
                    }
                }

                @Override
                public void onAdShow() {
                    if (getAdListener() != null) {
                        getAdListener().onAdExpose(FeedAd.this);
                    }
                }

                @Override
                public void onDislikeClicked() {
                    if (getAdListener() != null) {
                        getAdListener().onAdClose(FeedAd.this);
                    }
                }
            });
        }
    }

    @Override
    public View getNativeExpressAdView(ViewGroup adContainer) {
        if (adView == null && getAdapterAdInfo() != null && adContainer != null) {
            adView = getAdapterAdInfo().getFeedView(adContainer.getContext());
        }
        return adView;
    }

    /**
     * 快手的视图生成时已渲染好
     */
    @Override
    public void render(ViewGroup adContainer) {
    }

    @Override
    public boolean isVideo() {
        return getAdapterAdInfo() != null && getAdapterAdInfo().getMaterialType() == 1;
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
        super.releaseAdapter();
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().setAdInteractionListener(null);
        }
        adView = null;
    }
}
