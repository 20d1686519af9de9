package cn.zalretro.adsuyi.adapter.admobile.nativead;

import zalverio.library.ad.model.IAdmNativeAd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

/**
 * 插屏广告：在 Activity 之上弹出广告图片，带关闭按钮；展示即曝光
 */
public class InterstitialAd extends AdmobileBaseAdapter<ADSuyiInterstitialAdListener, IAdmNativeAd> implements ADSuyiInterstitialAdInfo {

    private boolean shown;
    private Dialog dialog;

    public InterstitialAd(String posId) {
        super(posId);
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (activity == null || isReleased() || hasShown() || getAdapterAdInfo() == null) {
            return;
        }
        shown = true;
        FrameLayout content = new FrameLayout(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.LTGRAY);
        imageView.setMinimumHeight(width / 2);
        content.addView(imageView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(getAdapterAdInfo().getImageUrl())) {
            Glide.with(activity).load(getAdapterAdInfo().getImageUrl()).into(imageView);
        }
        TextView closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextSize(20);
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int padding = ADSuyiDisplayUtil.dp2px(6);
        closeView.setPadding(padding * 2, 0, padding * 2, padding);
        content.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        getAdapterAdInfo().readyTouch(imageView);
        imageView.setOnClickListener(this::onAdContainerClick);
        closeView.setOnClickListener(this::onCloseClick);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
        getAdapterAdInfo().adExposure(imageView);
        if (getAdListener() != null) {
            getAdListener().onAdExpose(this);
        }
    }

    @Override
    public void onAdContainerClick(View clickView) {
        if (getAdapterAdInfo() != null && clickView != null) {
            getAdapterAdInfo().adClick(clickView);
        }
        if (getAdListener() != null) {
            getAdListener().onAdClick(this);
        }
    }

    @Override
    public void onCloseClick(View closeView) {
        dismissDialog();
        if (getAdListener() != null) {
            getAdListener().onAdClose(this);
        }
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
