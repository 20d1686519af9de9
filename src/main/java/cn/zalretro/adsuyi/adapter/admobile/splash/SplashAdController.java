package cn.zalretro.adsuyi.adapter.admobile.splash;

import zalverio.library.ad.model.IAdmNativeAd;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.admobile.nativead.AdmobileBaseAdapter;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

/**
 * 开屏广告的展示：广告图片铺满容器，右上角是带倒计时的跳过按钮；倒计时结束或跳过后关闭
 */
public class SplashAdController implements ADSuyiExposeListener {

    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private ADSuyiSplashAdContainer container;
    private AdmobileBaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd> adInfo;
    private ADSuyiSplashAdListener listener;
    private ADSuyiExposeChecker exposeChecker;
    private CountDownTimer timer;
    private ImageView imageView;

    public SplashAdController(ADSuyiSplashAdContainer container, AdmobileBaseAdapter<ADSuyiSplashAdListener, IAdmNativeAd> adInfo,
                              ADSuyiSplashAdListener listener) {
        this.container = container;
        this.adInfo = adInfo;
        this.listener = listener;
        exposeChecker = new ADSuyiExposeChecker(false, false, this);
    }

    /**
     * 把广告放进容器；showAd 为 true 时展示并开始倒计时，否则容器保持隐藏
     */
    public void render(boolean showAd) {
        IAdmNativeAd ad = adInfo == null ? null : adInfo.getAdapterAdInfo();
        if (container == null || ad == null) {
            return;
        }
        Context context = container.getContext();
        container.removeAllViews();
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            Glide.with(context).load(ad.getImageUrl()).into(imageView);
        }
        TextView skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int padding = ADSuyiDisplayUtil.dp2px(8);
        skipView.setPadding(padding * 2, padding, padding * 2, padding);
        skipView.setText("跳过 " + SHOW_MILLIS / TICK_MILLIS);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(padding, padding * 3, padding * 2, padding);
        container.addView(skipView, skipParams);

        ad.readyTouch(imageView);
        imageView.setOnClickListener(v -> {
            if (adInfo != null && adInfo.getAdapterAdInfo() != null) {
                adInfo.getAdapterAdInfo().adClick(v);
            }
            if (listener != null) {
                listener.onAdClick(adInfo);
            }
        });
        skipView.setOnClickListener(v -> close(true));
        container.setVisibility(showAd ? View.VISIBLE : View.GONE);
        if (!showAd) {
            return;
        }
        exposeChecker.startExposeCheck(imageView);
        timer = new CountDownTimer(SHOW_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipView.setText("跳过 " + (millisUntilFinished + TICK_MILLIS - 1) / TICK_MILLIS);
                if (listener != null) {
                    listener.onADTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                close(false);
            }
        }.start();
    }

    @Override
    public void onExpose() {
        if (adInfo != null && adInfo.getAdapterAdInfo() != null && imageView != null) {
            adInfo.getAdapterAdInfo().adExposure(imageView);
        }
        if (listener != null) {
            listener.onAdExpose(adInfo);
        }
    }

    private void close(boolean skipped) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ADSuyiSplashAdListener closeListener = listener;
        listener = null;
        if (closeListener != null) {
            if (skipped) {
                closeListener.onAdSkip(adInfo);
            }
            closeListener.onAdClose(adInfo);
        }
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (exposeChecker != null) {
            exposeChecker.releaseExposeCheck();
            exposeChecker = null;
        }
        listener = null;
        adInfo = null;
        container = null;
        imageView = null;
    }
}
