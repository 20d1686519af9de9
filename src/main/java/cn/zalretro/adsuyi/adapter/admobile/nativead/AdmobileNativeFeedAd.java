/*
 * Adapts a native ad to the ADSuyi feed interface: the getters read title, description, images and
 * icon from the wrapped ad. For video ads it also supplies a media view and relays video events.
 * registerViewForInteraction hands the container and action views to the platform, sets the click
 * listeners and starts the exposure check. The container saved there is then used to report
 * exposures. Clicks report an exposure and a click to the listener, and releaseAdapter clears the
 * listener, the container and the checker.
 */
package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.ad.listener.VideoAdListener;
import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.ad.model.IAdmNativeVideoAd;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiActionType;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import java.util.List;

public class AdmobileNativeFeedAd extends AdmobileBaseAdapter<ADSuyiNativeAdListener, IAdmNativeAd>
        implements VideoAdListener, ADSuyiNativeFeedAdInfo, ADSuyiExposeListener {

    private boolean videoAutoPlay;
    private ViewGroup containerView;
    private ADSuyiNativeVideoListener videoListener;
    private ADSuyiExposeChecker exposeChecker;

    public AdmobileNativeFeedAd(String placementId, boolean videoAutoPlay) {
        super(placementId);
        this.videoAutoPlay = videoAutoPlay;
        // Unlike the notice adapter, this checker is created with true as its first flag; onExpose
        // is its callback.
        this.exposeChecker = new ADSuyiExposeChecker(true,false,this);
    }

    @Override
    public String getTitle() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getTitle();
    }

    @Override
    public String getDesc() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getContent();
    }

    @Override
    public String getCtaText() {
        // getActionType always returns -1, so the CTA text is always whatever ADSuyiActionType
        // gives for -1.
        return ADSuyiActionType.getActionText(getActionType());
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getIconUrl() {
        // Falls back to the main image when the icon URL is empty. For example, an empty icon URL
        // with image URL "a" returns "a"; with no wrapped ad, the result is null.
        return getAdapterAdInfo() == null ? null : TextUtils.isEmpty(getAdapterAdInfo().getIconUrl()) ? getImageUrl() : getAdapterAdInfo().getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getImageUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        List<String> imageUrlList = getAdapterAdInfo() == null ? null : getAdapterAdInfo().getImageList();
        return imageUrlList;
    }

    @Override
    public boolean hasMediaView() {
        return isVideo();
    }

    @Override
    public boolean isVideo() {
        // True only when the wrapped ad implements IAdmNativeVideoAd and also reports itself as
        // video. The casts in getMediaView and setVideoListener rely on this check.
        return getAdapterAdInfo() != null && getAdapterAdInfo() instanceof IAdmNativeVideoAd && getAdapterAdInfo().isVideo();
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public View getMediaView(ViewGroup parent) {
        ADSuyiViewUtil.releaseClickTouchListener(parent); // 释放掉上一次绑定的点击组件
        // Non-video ads get a null media view; the autoplay flag comes from the constructor.
        return isVideo() ? ((IAdmNativeVideoAd) getAdapterAdInfo()).getAdView(parent.getContext(), videoAutoPlay) : null;
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener listener) {
        // The listener is kept only for video ads, so on a non-video ad the call is dropped and
        // video events are never relayed.
        if (isVideo()) {
            this.videoListener = listener;
            ((IAdmNativeVideoAd) getAdapterAdInfo()).registerVideoListener(this);
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View... actionView) {
        // The container is saved even when there is no wrapped ad, but listeners and exposure
        // checking are set up only when the ad exists.
        this.containerView = container;
        ADSuyiViewUtil.releaseClickTouchListener(container, actionView);
        //通过readyTouch方法将容器和点击组件告诉sdk
        if (getAdapterAdInfo() != null) {
            getAdapterAdInfo().readyTouch(container);

            // The container and then each action view are registered for touch tracking; a null or
            // empty actionView array registers only the container.
            if (actionView != null && actionView.length > 0) {
                for (int i = 0; i < actionView.length; i++) {
                    getAdapterAdInfo().readyTouch(actionView[i]);
                }
            }

            //设置事件监听
            setAdContainerClickListener(container);
            setActionClickListener(container, actionView);
            if (exposeChecker != null) {
                exposeChecker.startExposeCheck(container);
            }
        }
    }

    @Override
    public void onVideStart(IAdmNativeVideoAd adObject) {
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    @Override
    public void onVideoFinish(IAdmNativeVideoAd adObject) {
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
    }

    @Override
    public void onVideoError(IAdmNativeVideoAd adObject) {
        if (videoListener != null) {
            // Video errors always carry code -1 and a message built from the seven stored shorts
            // XORed with the key.
            videoListener.onVideoError(this, new ADSuyiError(-1,decode(0,7,-15834)));
        }
    }

    @Override
    public void onExpose() {
        //回传曝光
        if (getAdapterAdInfo() != null && containerView != null) {
            getAdapterAdInfo().adExposure(containerView);
        }
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdContainerClick(View p) {
        //回传点击
        if (getAdapterAdInfo() != null && p != null) {
            getAdapterAdInfo().adClick(p);
        }

        // The exposure is reported before the click, so a listener may see more than one exposure
        // for the same ad.
        if (getAdListener() != null) {
            //点击时同时回调曝光
            getAdListener().onAdExpose(this);
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onActionClick(ViewGroup containerView, View actionView) {
        // An action-view click is turned into a click on the container through the action click
        // listener; with no listener or no container, nothing happens.
        if (getActionClickListener() != null && containerView != null) {
            getActionClickListener().performClick(containerView);
        }
    }

    @Override
    public void onCloseClick(View closeView) {
        if (getAdListener() != null) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public void releaseAdapter() {
        // After release, the video listener, the container and the checker are all null, so later
        // callbacks report nothing to the platform and no video events are relayed.
        super.releaseAdapter();
        videoListener = null;
        containerView = null;
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }
    private static short[] encoded = {-15789,-15800,-15795,-15800,-15799,-15791,-15800,};
    private static String decode(int start,int end,int key) {
        char[] chars = new char[end-start];
        for(int i = 0;i<(end-start);i++) {
            chars[i] = (char)(encoded[start+i]^key);
        }
        return new String(chars);
    }


}
