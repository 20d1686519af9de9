/*
 * Feed ad card that shows a single image with the ad description and a bottom bar, laid out by
 * ksad_feed_text_below_image. initViews finds the child views once. bindView fills the description
 * and logo from adInfo, loads the first image URL, and chooses the download bar for video ads or
 * the landing-page bar for all others. Taps on the dislike button call handleDislikeClick. Other
 * taps, on the card or its buttons, go to AdDownloadHelper.handleAdClick with downloadHelper and a
 * flag saying whether the download button was pressed. unbindView removes the download listener
 * that binding added.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.BaseFeedView;
import com.kwad.sdk.feed.widget.base.RatioFrameLayout;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.widget.DownloadProgressView;
import com.kwad.sdk.widget.KsLogoView;

import java.util.List;

/**
 * 广告标题在下方，下载条在下方
 */
public class FeedTextBelowImageView extends BaseFeedView
        implements View.OnClickListener {
    /**
     * Character data for the error log in bindView; decode reads indexes 0 to 21 and 22 to 55,
     * each with a different key.
     */
    private static short[] encoded = {1216, 1251, 1251, 1250, 1234, 1251, 1278, 1266, 1220, 1251, 1258, 1257, 1265, 1231,
            1259, 1255, 1249, 1251, 1232, 1263, 1251, 1265, 2208, 2210, 2227, 2190, 2218, 2214, 2208, 2210, 2194, 2229,
            2219, 2187, 2222, 2228, 2227, 2279, 2228, 2222, 2237, 2210, 2279, 2219, 2210, 2228, 2228, 2279, 2227, 2223,
            2214, 2217, 2279, 2216, 2217, 2210};

    private TextView descView;
    private ImageView imageView;

    private ImageView dislikeView;

    private KsLogoView logoView;

    private DownloadProgressView downloadProgressView;
    /**
     * Set only by bindDownloadContainer, so it is null until a video ad has been bound here.
     */
    private AdDownloadHelper downloadHelper;

    // 对编码数组中 [start, end) 的一段按密钥异或，还原字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public FeedTextBelowImageView(Context context) {
        super(context);
    }

    // 详情页
    private void bindH5Container() {
        // Shows the landing-page bar and hides the download bar explicitly, so the outcome never
        // depends on an earlier bind.
        findViewById(R.id.ksad_ad_h5_container).setVisibility(VISIBLE);
        findViewById(R.id.ksad_ad_download_container).setVisibility(GONE);

        TextView h5Desc = findViewById(R.id.ksad_h5_desc);
        TextView h5OpenBtn = findViewById(R.id.ksad_h5_open_btn);

        h5Desc.setText(AdInfoHelper.getAdDescription(adInfo));
        h5OpenBtn.setText(AdInfoHelper.getAdActionText(adInfo));
        // The cover and the open button share this view's onClick, which treats them as an
        // ordinary ad click, not a download-button click.
        findViewById(R.id.ksad_h5_open_cover).setOnClickListener(this);
        h5OpenBtn.setOnClickListener(this);

    }

    // 下载条
    private void bindDownloadContainer() {
        findViewById(R.id.ksad_ad_download_container).setVisibility(VISIBLE);
        findViewById(R.id.ksad_ad_h5_container).setVisibility(GONE);

        // 应用icon
        ImageView appIconView = findViewById(R.id.ksad_app_icon);
        TextView appTitleView = findViewById(R.id.ksad_app_title);
        TextView appDescView = findViewById(R.id.ksad_app_desc);

        appTitleView.setText(AdInfoHelper.getAppName(adInfo));
        // The default icon is shown until loadAppIcon finishes loading the icon URL.
        appIconView.setImageResource(R.drawable.ksad_default_app_icon);
        KSImageLoader.loadAppIcon(appIconView, AdInfoHelper.getAppIconUrl(adInfo), adTemplate, 8);
        appDescView.setText(AdInfoHelper.getAdDescription(adInfo));


        // 下载开关
        downloadProgressView.bindAdTemplate(adTemplate);
        downloadProgressView.setOnClickListener(this);

        // A fresh helper is made per download bind. The progress view's listener is given to it
        // twice, through the constructor and through addDownloadListener, and the same listener is
        // removed in unbindView.
        downloadHelper = new AdDownloadHelper(adTemplate, null, downloadProgressView.getAppDownloadListener());
        downloadHelper.addDownloadListener(downloadProgressView.getAppDownloadListener());
    }


    @Override
    public void bindView(AdTemplate model) {
        super.bindView(model);
        descView.setText(AdInfoHelper.getAdDescription(adInfo));
        logoView.bindTemplate(model);
        List<String> pictures = AdInfoHelper.getImageUrls(adInfo);
        // Only the first URL is loaded. If the list is empty, the image view is left as it was and
        // an error is logged instead.
        if (pictures.size() >= 1) {
            KSImageLoader.loadFeeImage(imageView, pictures.get(0), adTemplate);
        } else {
            KsLogger.error(decode(0, 22, 1158), decode(22, 56, 2247));
        }

        // 体验布局、下载布局
        if (AdInfoHelper.isVideoAd(adInfo)) {
            bindDownloadContainer();
        } else {
            bindH5Container();
        }

        dislikeView.setOnClickListener(this);
        // The card itself also reacts to taps, so any tap outside the dislike button is an ad
        // click.
        setOnClickListener(this);

    }

    @Override
    protected void initViews() {
        descView = findViewById(R.id.ksad_ad_desc);
        ((RatioFrameLayout) findViewById(R.id.ksad_image_container)).setRatio(0.56f);
        imageView = findViewById(R.id.ksad_ad_image);
        dislikeView = findViewById(R.id.ksad_ad_dislike);
        logoView = findViewById(R.id.ksad_ad_dislike_logo);

        // 下载按钮
        downloadProgressView = findViewById(R.id.ksad_app_download_btn);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // The check skips removal when no download ad was bound and downloadHelper is still null.
        if (downloadHelper != null) {
            downloadHelper.removeDownloadListener(downloadProgressView.getAppDownloadListener());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_feed_text_below_image;
    }

    @Override
    public void onClick(View view) {
        if (view == dislikeView) {
            handleDislikeClick();
        } else {
            // The last argument is true only when the tap came from the download button.
            // handleAdClick on this view runs from the callback after the helper has handled the
            // click.
            AdDownloadHelper.handleAdClick(ViewUtils.findContext(this),
                    adTemplate, new AdDownloadHelper.ClickCallback() {
                        @Override
                        public void onAdClickHandled() {
                            FeedTextBelowImageView.this.handleAdClick();
                        }
                    },
                    downloadHelper,
                    view == downloadProgressView);
        }

    }

}
