/*
 * Wraps a loaded IAdmNativeAd as a template-rendered native ad. getNativeExpressAdView maps the
 * style key to one of five layout indices, builds ExpressParams from per-style defaults plus any
 * caller-supplied native style, and hands them to NativeExpressFactory with this adapter as the
 * callback target. render stores the container and starts the exposure checker, whose onExpose
 * reports exposure to both the ad object and the listener. Clicks from the rendered view, and
 * video callbacks registered through setVideoListener, are forwarded to the ADSuyi listeners.
 * releaseAdapter drops the container and video listener and stops exposure checking.
 */
package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.ad.listener.VideoAdListener;
import zalverio.library.ad.model.IAdmNativeAd;
import zalverio.library.ad.model.IAdmNativeVideoAd;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdNativeStyle;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.adapter.admobile.render.express.factory.NativeExpressFactory;
import cn.zalretro.adsuyi.adapter.admobile.render.express.style.Margin;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

/**
 * 信息流模板渲染适配器
 */
public class NativeExpressAdapter extends AdmobileBaseAdapter<ADSuyiNativeAdListener, IAdmNativeAd> implements VideoAdListener, ADSuyiNativeExpressAdInfo, ADSuyiExposeListener {
    /**
     * Encoded characters for the five style keys and the video error message; decodeString reads
     * one slice of it with a per-slice key.
     */
    private static short[] STRING_DATA = {6353, 6344, 6338, 614, 620, 623, 631, 9714, 9723, 9720, 9706, 9697, 9710, 9719, 9725,
            9697, 9720, 9714, 9713, 9705, 4774, 4797, 4787, 4796, 4768, 4779, 4772, 4797, 4791, 4779, 4786, 4792, 4795,
            4771, 9559, 9562, 9537, 9537, 9562, 9560, 9546, 9541, 9564, 9558, 9546, 9555, 9561, 9562, 9538, -10125,
            -10136, -10131, -10136, -10135, -10127, -10136};
    /**
     * Passed to the video ad's getAdView in getAdView; it plays no part in isVideo.
     */
    private boolean video;
    private ADSuyiExposeChecker exposeChecker;       //曝光检测器
    private ADSuyiExtraParams extraParams;           //额外参数
    private String styleKey;                         //样式key
    /**
     * Null until render runs, so onExpose skips the ad object's own exposure call before then.
     */
    private ViewGroup container;                     //曝光上报使用的容器
    private ADSuyiNativeVideoListener videoListener; //视频回调接口

    public NativeExpressAdapter(String posId, boolean video, ADSuyiExtraParams extraParams, String styleKey) {
        super(posId);
        this.video = video;
        this.extraParams = extraParams;
        this.styleKey = styleKey;
        // The checker calls back into this adapter's onExpose; it is nulled in releaseAdapter,
        // after which render no longer starts checks.
        exposeChecker = new ADSuyiExposeChecker(true, true, this);
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    /**
     * 视频开始播放回调
     */
    @Override
    public void onVideStart(IAdmNativeVideoAd video) {
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    /**
     * 视频播放结束事件回调
     */
    @Override
    public void onVideoFinish(IAdmNativeVideoAd video) {
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
    }

    /**
     * 视频播放错误回调
     */
    @Override
    public void onVideoError(IAdmNativeVideoAd video) {
        if (videoListener != null) {
            // Reported with error code -1 and a fixed decoded message, since this callback
            // receives only the ad object and no error detail.
            videoListener
                .onVideoError(this, new ADSuyiError(-1, decodeString(49, 56, -10234)));
        }
    }

    @Override
    public View getNativeExpressAdView(ViewGroup adContainer) {
        // Without a container no template view is built and the caller gets null.
        if (adContainer == null) {
            return null;
        }
        // Defaults are 16dp padding on three sides and 12dp at the bottom, zero margins,
        // description size 18; each style branch below adjusts them and sets the content size.
        int styleIndex = getStyleIndex();
        int paddingLeft = ADSuyiDisplayUtil.dp2px(16);
        int paddingTop = ADSuyiDisplayUtil.dp2px(16);
        int paddingRight = ADSuyiDisplayUtil.dp2px(16);
        int paddingBottom = ADSuyiDisplayUtil.dp2px(12);
        int imageTopMargin = 0;
        int descTopMargin = 0;
        int descRightMargin = 0;
        int descSize = 18;
        int contentSize;
        int actionTopMargin = 0;
        if (1 == styleIndex) {
            actionTopMargin = ADSuyiDisplayUtil.dp2px(8);
            descTopMargin = ADSuyiDisplayUtil.dp2px(4);
            descRightMargin = ADSuyiDisplayUtil.dp2px(25);
            contentSize = 3;
        } else if (4 == styleIndex) {
            imageTopMargin = ADSuyiDisplayUtil.dp2px(6);
            descTopMargin = ADSuyiDisplayUtil.dp2px(6);
            descRightMargin = ADSuyiDisplayUtil.dp2px(25);
            contentSize = 3;
        } else if (0 == styleIndex) {
            contentSize = 1;
            paddingLeft = 0;
            paddingTop = 0;
            paddingRight = 0;
            paddingBottom = 0;
        } else {
            // getStyleIndex returns only 0 to 4, so this branch handles styles 2 and 3, both with
            // description size 16 and three content items.
            if (2 == styleIndex || 3 == styleIndex) {
                descSize = 16;
            }
            contentSize = 3;
        }

        // A caller-supplied native style replaces all four paddings unconditionally, even with
        // zeros, while title and description sizes replace the defaults only when non-zero; for
        // example a title size of 0 keeps 12.
        ADSuyiAdNativeStyle adNativeStyle = extraParams.getNativeStyle();
        int titleSize = 12;
        if (adNativeStyle != null) {
            paddingLeft = adNativeStyle.getContainerPaddingLeft();
            paddingTop = adNativeStyle.getContainerPaddingTop();
            paddingRight = adNativeStyle.getContainerPaddingRight();
            paddingBottom = adNativeStyle.getContainerPaddingBottom();
            titleSize = adNativeStyle.getTitleSize() != 0 ? adNativeStyle.getTitleSize() : 12;
            if (adNativeStyle.getDescSize() != 0) {
                descSize = adNativeStyle.getDescSize();
            }
        }

        cn.zalretro.adsuyi.adapter.admobile.render.express.style.TitleStyle titleStyle = new cn.zalretro.adsuyi.adapter.admobile.render.express.style.TitleStyle();
        titleStyle.setTextSize(titleSize);
        cn.zalretro.adsuyi.adapter.admobile.render.express.style.DescStyle descStyle = new cn.zalretro.adsuyi.adapter.admobile.render.express.style.DescStyle();
        descStyle.setTextSize(descSize);

        ADSuyiAdSize adSuyiAdSize = extraParams.getAdSize();
        // Width is taken from the ad size in the extra parameters; the title is given three lines
        // and the content size chosen above.
        cn.zalretro.adsuyi.adapter.admobile.render.express.params.ExpressParams params = new cn.zalretro.adsuyi.adapter.admobile.render.express.params.ExpressParams.Builder()
            .padding(new cn.zalretro.adsuyi.adapter.admobile.render.express.style.Padding(paddingLeft, paddingTop, paddingRight, paddingBottom))
            .width(adSuyiAdSize.getWidth())
            .imageMargin(new Margin(0, 0, 0, 0))
            .descMargin(new Margin(0, descTopMargin, descRightMargin, 0))
            .imageMargin(new Margin(0, imageTopMargin, 0, 0))
            .actionMargin(new Margin(0, actionTopMargin, 0, 0))
            .titleLines(3)
            .contentSize(contentSize)
            .descStyle(descStyle)
            .titleStyle(titleStyle)
            .build();

        // The factory builds the layout for the chosen style index and receives this adapter as
        // its callback target.
        return NativeExpressFactory.create(adContainer, styleIndex, params, this).getView();
    }

    /**
     * 根据样式key获取样式下标
     */
    private int getStyleIndex() {
        // Compares the key against five decoded constants in order; a null or unmatched key leaves
        // the index at 0.
        int styleIndex = 0;
        if (decodeString(0, 3, 6273).equals(styleKey)) {
            styleIndex = 0;
        } else if (decodeString(3, 7, 544).equals(styleKey)) {
            styleIndex = 1;
        } else if (decodeString(7, 20, 9662).equals(styleKey)) {
            styleIndex = 2;
        } else if (decodeString(20, 34, 4852).equals(styleKey)) {
            styleIndex = 3;
        } else if (decodeString(34, 49, 9493).equals(styleKey)) {
            styleIndex = 4;
        }
        return styleIndex;
    }

    @Override
    public void render(ViewGroup adContainer) {
        // Kept so onExpose can report exposure against this same container.
        container = adContainer;
        ADSuyiViewUtil.releaseClickTouchListener(adContainer);
        if (exposeChecker != null) {
            exposeChecker.startExposeCheck(adContainer);
        }
    }

    public View getAdView(ViewGroup adContainer) {
        ADSuyiViewUtil.releaseClickTouchListener(adContainer);
        // Only a video ad yields a view, otherwise null; isVideo has already confirmed the type,
        // so the cast holds.
        return isVideo() ? ((IAdmNativeVideoAd) getAdapterAdInfo()).getAdView(adContainer.getContext(), video) : null;
    }

    @Override
    public boolean isVideo() {
        // True only when the ad exists, implements the video interface and itself reports being a
        // video.
        return getAdapterAdInfo() != null && getAdapterAdInfo() instanceof IAdmNativeVideoAd && getAdapterAdInfo().isVideo();
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener listener) {
        // For a non-video ad the listener is not stored, so it never receives video events; for a
        // video ad this adapter registers itself so the three video callbacks above reach the
        // listener.
        if (isVideo()) {
            this.videoListener = listener;
            ((IAdmNativeVideoAd) getAdapterAdInfo()).registerVideoListener(this);
        }
    }

    @Override
    public void onAdContainerClick(View clickView) {
        // The click goes to the ad object first, then the listener receives onAdExpose immediately
        // followed by onAdClick on every click.
        if (getAdapterAdInfo() != null && clickView != null) {
            getAdapterAdInfo().adClick(clickView);
        }
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onActionClick(ViewGroup actionContainer, View actionView) {
        // Delegates to the action click listener with the action container; does nothing when
        // either is missing.
        if (getActionClickListener() == null || actionContainer == null) return;
        getActionClickListener().performClick(actionContainer);
    }

    @Override
    public void onCloseClick(View View) {
        if (getAdListener() != null) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public void onExpose() {
        // Called by the exposure checker; the ad object's own exposure report needs the container
        // stored by render, while the listener is told regardless.
        if (getAdapterAdInfo() != null && container != null) {
            getAdapterAdInfo().adExposure(container);
        }
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    public String getTitle() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getTitle();
    }

    public String getContent() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getContent();
    }

    public String getImageUrl() {
        return getAdapterAdInfo() == null ? null : getAdapterAdInfo().getImageUrl();
    }

    @Override
    public void releaseAdapter() {
        // Base release runs first, then local references are cleared; the checker is stopped and
        // nulled so a repeated release skips it.
        super.releaseAdapter();
        videoListener = null;
        container = null;
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
    }

    /**
     * 按异或解码STRING_DATA中的一段字符
     */
    private static String decodeString(int start, int end, int key) {
        // Each output char is STRING_DATA[start + i] XOR key for i from 0 to end - start - 1; end
        // must not be below start or beyond the array length.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (STRING_DATA[start + i] ^ key);
        }
        return new String(chars);
    }

}
