/*
 * Adapts a Kuaishou native ad into an ADSuyi native feed ad. Text, icon, image and video getters
 * read from the bound KsNativeAd, and registerViewForInteraction links the ad's click and show
 * callbacks to the ADSuyi listener. For download-type ads, a download listener keeps downloadState
 * current, and that state decides whether a click shows a toast. Image URLs are collected into a
 * list on first request; releaseAdapter detaches the listener, unbinds the ad and drops that list.
 */
package cn.zalretro.adsuyi.adapter.ksad.ads;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiActionType;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiToastUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KsNativeFeedAdInfo extends KsAdapterBase implements ADSuyiNativeFeedAdInfo {

    /**
     * The negation of this flag is passed to getVideoView.
     */
    private boolean autoPlay;
    //下载状态 1:未开始 2:下载中 3:下载完成 4:已安装
    private int downloadState = 1;

    /**
     * Filled on the first getImageUrlList call that finds images, then reused; set to null by
     * releaseAdapter.
     */
    private List<String> imageUrls = new ArrayList<>();


    public KsNativeFeedAdInfo(String appId, boolean autoPlay) {
        super(appId);
        this.autoPlay = autoPlay;
    }

    /**
     * 绑定广告
     */
    public void bindNativeAd(KsNativeAd ksNativeAd) {
        // super is used because setAdapterAdInfo here calls bindNativeAd. getActionType reads the
        // new ad, so a null ad gives -1 and no listener is attached.
        super.setAdapterAdInfo(ksNativeAd);
        // The download listener is attached only for download ads.
        if (ADSuyiActionType.DOWNLOAD == getActionType()) {
            ((KsNativeAd) getAdapterAdInfo()).setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onIdle() {
                    // Idle maps to 1, any progress update to 2, finished to 3 and installed to 4;
                    // the start and failure callbacks leave the state as it is.
                    downloadState = 1;
                }

                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onProgressUpdate(int percent) {
                    downloadState = 2;
                }

                @Override
                public void onDownloadFinished() {
                    downloadState = 3;
                }

                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void onInstalled() {
                    downloadState = 4;
                }
            });
        }
    }

    @Override
    public void setAdapterAdInfo(Object newAdapterAdInfo) {
        // A non-null object that is not a KsNativeAd throws ClassCastException here.
        bindNativeAd((KsNativeAd) newAdapterAdInfo);
    }

    @Override
    public String getTitle() {
        return getAdapterAdInfo() != null ? ((KsNativeAd) getAdapterAdInfo()).getAppName() : null;
    }

    @Override
    public String getDesc() {
        return getAdapterAdInfo() != null ? ((KsNativeAd) getAdapterAdInfo()).getAdDescription() : null;
    }

    @Override
    public int getActionType() {
        // Interaction type 1 maps to the download action type. Anything else, or no bound ad,
        // gives -1.
        return getAdapterAdInfo() != null && 1 == ((KsNativeAd) getAdapterAdInfo()).getInteractionType() ? ADSuyiActionType.DOWNLOAD : -1;
    }

    @Override
    public String getCtaText() {
        // The SDK's action text and the action type go to ADSuyiActionType.getActionText, which
        // picks the final label.
        String ctaText = getAdapterAdInfo() != null ? ((KsNativeAd) getAdapterAdInfo()).getActionDescription() : null;
        return ADSuyiActionType.getActionText(getActionType(), ctaText);
    }

    @Override
    public String getIconUrl() {
        return getAdapterAdInfo() != null ? ((KsNativeAd) getAdapterAdInfo()).getAppIconUrl() : null;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is filled only while empty, so later calls return the same entries. Null or
        // invalid images are skipped.
        if (this.getAdapterAdInfo() != null && ((KsNativeAd) getAdapterAdInfo()).getImageList() != null && ((KsNativeAd) getAdapterAdInfo()).getImageList().size() > 0) {
            if (imageUrls != null && imageUrls.isEmpty()) {
                List<KsImage> ksImages = ((KsNativeAd) getAdapterAdInfo()).getImageList();
                for (int i = 0; i < ksImages.size(); i++) {
                    KsImage ksImage = ksImages.get(i);
                    if (ksImage != null && ksImage.isValid()) {
                        imageUrls.add(ksImage.getImageUrl());
                    }
                }
            }
        }
        // Returns the cached list; it is empty when the ad has no images, and null after
        // releaseAdapter.
        return imageUrls;
    }

    @Override
    public String getImageUrl() {
        // Returns the first URL, or null when the list is null or empty.
        List<String> imageList = getImageUrlList();
        return imageList != null && !imageList.isEmpty() ? imageList.get(0) : null;
    }

    @Override
    public boolean hasMediaView() {
        return isVideo();
    }

    @Override
    public boolean isVideo() {
        // Material type 1 counts as video; hasMediaView follows this.
        return this.getAdapterAdInfo() != null && ((KsNativeAd) getAdapterAdInfo()).getMaterialType() == 1;
    }

    @Override
    public View getMediaView(final ViewGroup rootView) {
        // Click-touch listeners on rootView are released first. A video view is returned only for
        // a non-null rootView and a video ad, built with rootView's context and the negated
        // autoPlay flag.
        ADSuyiViewUtil.releaseClickTouchListener(rootView);
        return rootView != null && isVideo() ? ((KsNativeAd) getAdapterAdInfo()).getVideoView(rootView.getContext(), !autoPlay) : null;
    }

    @Override
    public void registerViewForInteraction(ViewGroup rootView, View... clickViews) {
        ADSuyiViewUtil.releaseClickTouchListener(rootView, clickViews);
        // With no bound ad nothing is registered. Otherwise rootView is always appended after the
        // caller's views.
        if (this.getAdapterAdInfo() != null) {
            List<View> clickViewList = new ArrayList<>();
            if (clickViews != null) {
                clickViewList.addAll(Arrays.asList(clickViews));
            }
            clickViewList.add(rootView);
            ((KsNativeAd) getAdapterAdInfo()).registerViewForInteraction(rootView, clickViewList, new KsNativeAd.AdInteractionListener() {
                // This masked table holds the text appended to the app name in the click toast.
                private final short[] encodedStrings = {-22497, -20780, -18156, 30818};

                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    // The toast appears only for a download ad whose download has not started
                    // (state 1); the click is forwarded in every case.
                    if (view != null && ksNativeAd != null && 1 == downloadState && ADSuyiActionType.DOWNLOAD == getActionType()) {
                        ADSuyiToastUtil.show(view.getContext(), ksNativeAd.getAppName() + decode(0, 4, -2273));
                    }
                    if (getAdListener() != null) {
                        ((ADSuyiNativeAdListener) getAdListener()).onAdClick(KsNativeFeedAdInfo.this);
                    }
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    // The SDK's show callback is reported to the listener as the exposure.
                    if (getAdListener() != null) {
                        ((ADSuyiNativeAdListener) getAdListener()).onAdExpose(KsNativeFeedAdInfo.this);
                    }
                }

                // 解码混淆的字符串
                private String decode(int start, int end, int key) {
                    // Same XOR rule as the other decode methods, over this listener's table.
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (encodedStrings[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener adSuyiNativeVideoListener) {

    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // The download listener is removed before unbinding so downloadState stops changing. After
        // release, imageUrls is null and getImageUrlList returns null.
        if (getAdapterAdInfo() != null) {
            ((KsNativeAd) getAdapterAdInfo()).setDownloadListener(null);
            bindNativeAd(null);
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    @Override
    public void onCloseClick(View closeView) {
        // A close click is forwarded to the listener's onAdClose when a listener is set.
        if (getAdListener() != null) {
            ((ADSuyiNativeAdListener) getAdListener()).onAdClose(KsNativeFeedAdInfo.this);
        }
    }
}
