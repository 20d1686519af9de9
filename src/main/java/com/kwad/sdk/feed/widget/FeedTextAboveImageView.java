/*
 * Feed ad card that shows the ad description above a single image, with either an app download bar
 * or a landing-page bar below it. initViews looks up the child views from
 * ksad_feed_text_above_image. bindView fills them from adInfo, loads the first image URL, and
 * picks the bar with AdInfoHelper.isVideoAd. A click on the dislike button goes to
 * handleDislikeClick, and every other registered view, the card included, goes through
 * AdDownloadHelper.handleAdClick. unbindView detaches the download listener added while binding.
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
 * 广告标题在上方，下载条在下方
 */
public class FeedTextAboveImageView extends BaseFeedView
        implements View.OnClickListener {
    /**
     * Character data for the error log in bindView; decode reads indexes 0 to 21 and 22 to 55,
     * each with its own key.
     */
    private static short[] encoded = {938, 905, 905, 904, 952, 905, 916, 920, 941, 910, 899, 922, 905, 933, 897, 909, 907,
            905, 954, 901, 905, 923, 3338, 3336, 3353, 3364, 3328, 3340, 3338, 3336, 3384, 3359, 3329, 3361, 3332, 3358,
            3353, 3405, 3358, 3332, 3351, 3336, 3405, 3329, 3336, 3358, 3358, 3405, 3353, 3333, 3340, 3331, 3405, 3330,
            3331, 3336};

    private TextView descView;
    private ImageView imageView;

    private ImageView dislikeView;

    private KsLogoView logoView;

    private DownloadProgressView downloadProgressView;

    /**
     * Assigned only in bindDownloadContainer, so it is null unless a download ad has been bound to
     * this view.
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

    public FeedTextAboveImageView(Context context) {
        super(context);
    }

    // 详情页
    private void bindH5Container() {
        // Both visibilities are set on every bind, so the result does not depend on which bar a
        // previous bind showed.
        findViewById(R.id.ksad_ad_h5_container).setVisibility(View.VISIBLE);
        findViewById(R.id.ksad_ad_download_container).setVisibility(View.GONE);

        TextView h5Desc = findViewById(R.id.ksad_h5_desc);
        TextView h5OpenBtn = findViewById(R.id.ksad_h5_open_btn);

        h5Desc.setText(AdInfoHelper.getAdDescription(adInfo));
        h5OpenBtn.setText(AdInfoHelper.getAdActionText(adInfo));
        // The cover and the open button both route to onClick. There they count as a plain ad
        // click, because neither is downloadProgressView.
        findViewById(R.id.ksad_h5_open_cover).setOnClickListener(this);
        h5OpenBtn.setOnClickListener(this);
    }

    // 下载条
    private void bindDownloadContainer() {
        findViewById(R.id.ksad_ad_download_container).setVisibility(View.VISIBLE);
        findViewById(R.id.ksad_ad_h5_container).setVisibility(View.GONE);

        // 应用icon
        ImageView appIconView = findViewById(R.id.ksad_app_icon);
        TextView appTitleView = findViewById(R.id.ksad_app_title);
        TextView appDescView = findViewById(R.id.ksad_app_desc);

        appTitleView.setText(AdInfoHelper.getAppName(adInfo));
        // The default icon is set first, so the view shows something while loadAppIcon fetches the
        // URL.
        appIconView.setImageResource(R.drawable.ksad_default_app_icon);
        KSImageLoader.loadAppIcon(appIconView, AdInfoHelper.getAppIconUrl(adInfo), adTemplate, 8);
        appDescView.setText(AdInfoHelper.getAdDescription(adInfo));

        // 下载开关
        downloadProgressView.bindAdTemplate(adTemplate);
        downloadProgressView.setOnClickListener(this);

        // A new helper is made on each download bind. The progress view's listener goes both to
        // the constructor and to addDownloadListener, and unbindView removes it with the same
        // getAppDownloadListener value.
        downloadHelper = new AdDownloadHelper(adTemplate, null, downloadProgressView.getAppDownloadListener());
        downloadHelper.addDownloadListener(downloadProgressView.getAppDownloadListener());
    }


    @Override
    public void bindView(AdTemplate model) {
        super.bindView(model);
        descView.setText(AdInfoHelper.getAdDescription(adInfo));
        logoView.bindTemplate(model);
        List<String> pictures = AdInfoHelper.getImageUrls(adInfo);
        // Only the first URL is used. With an empty list, the image view keeps whatever it showed
        // before and an error is logged.
        if (pictures.size() >= 1) {
            KSImageLoader.loadFeeImage(imageView, pictures.get(0), adTemplate);
        } else {
            KsLogger.error(decode(0, 22, 1004), decode(22, 56, 3437));
        }

        // 下载条与详情页条码的区分
        if (AdInfoHelper.isVideoAd(adInfo)) {
            bindDownloadContainer();
        } else {
            bindH5Container();
        }

        dislikeView.setOnClickListener(this);
        // The whole card is clickable as well, so a tap outside the dislike button counts as an ad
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

        downloadProgressView = findViewById(R.id.ksad_app_download_btn);

    }

    @Override
    public void unbindView() {
        super.unbindView();
        // downloadHelper stays null if no download ad was bound, and the removal is then skipped.
        if (downloadHelper != null) {
            downloadHelper.removeDownloadListener(downloadProgressView.getAppDownloadListener());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_feed_text_above_image;
    }

    @Override
    public void onClick(View view) {
        if (view == dislikeView) {
            handleDislikeClick();
        } else {
            // The last argument tells the helper whether the download button itself was tapped.
            // The callback reports the click to the base class through handleAdClick once the
            // helper has handled it.
            AdDownloadHelper.handleAdClick(ViewUtils.findContext(this),
                    adTemplate, new AdDownloadHelper.ClickCallback() {
                        @Override
                        public void onAdClickHandled() {
                            FeedTextAboveImageView.this.handleAdClick();
                        }
                    },
                    downloadHelper,
                    view == downloadProgressView);
        }

    }

}
