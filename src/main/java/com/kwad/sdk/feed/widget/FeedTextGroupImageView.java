/*
 * Feed ad card with a description above three images side by side, laid out by
 * ksad_feed_text_above_group_image. initViews finds the views and fixes the image container ratio.
 * bindView fills the description and logo and loads the first three image URLs. A tap on the
 * dislike button calls handleDislikeClick. A tap anywhere else first tries AdOpenHelper.tryOpen
 * and, unless that returns 1, opens a download page for video ads or a web page otherwise; the
 * click is reported on every path.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdOpenHelper;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.FeedDownloadActivityProxy;
import com.kwad.sdk.feed.widget.base.BaseFeedView;
import com.kwad.sdk.feed.widget.base.RatioFrameLayout;
import com.kwad.sdk.widget.KsLogoView;

import java.util.List;

/**
 * 广告标题在上方，下方为三张图片
 */
public class FeedTextGroupImageView extends BaseFeedView
        implements View.OnClickListener {
    /**
     * Character data for the error log in bindView; decode reads indexes 0 to 26 and 27 to 62,
     * each with its own key.
     */
    private static short[] encoded = {9189, 9158, 9158, 9159, 9207, 9158, 9179, 9175, 9186, 9153, 9164, 9173, 9158, 9188,
            9169, 9164, 9174, 9171, 9194, 9166, 9154, 9156, 9158, 9205, 9162, 9158, 9172, 4334, 4332, 4349, 4288, 4324,
            4328, 4334, 4332, 4316, 4347, 4325, 4293, 4320, 4346, 4349, 4265, 4346, 4320, 4339, 4332, 4265, 4325, 4332,
            4346, 4346, 4265, 4349, 4321, 4328, 4327, 4265, 4349, 4321, 4347, 4332, 4332};

    private ImageView dislikeView;

    private TextView descView;
    private ImageView imageLeft;
    private ImageView imageMid;
    private ImageView imageRight;

    private KsLogoView logoView;

    // 对编码数组中 [start, end) 的一段按密钥异或，还原字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public FeedTextGroupImageView(Context context) {
        super(context);
    }

    @Override
    public void bindView(AdTemplate model) {
        super.bindView(model);
        descView.setText(AdInfoHelper.getAdDescription(adInfo));
        logoView.bindTemplate(model);
        List<String> pictures = AdInfoHelper.getImageUrls(adInfo);
        // Images load only when at least three URLs exist. With fewer, none of the three views is
        // changed and an error is logged; URLs past the third are ignored.
        if (pictures.size() >= 3) {
            KSImageLoader.loadFeeImage(imageLeft, pictures.get(0), adTemplate);
            KSImageLoader.loadFeeImage(imageMid, pictures.get(1), adTemplate);
            KSImageLoader.loadFeeImage(imageRight, pictures.get(2), adTemplate);
        } else {
            KsLogger.error(decode(0, 27, 9123), decode(27, 63, 4233));
        }

        dislikeView.setOnClickListener(this);
        // The whole card is clickable, so taps outside the dislike button go to the ad-click
        // branch of onClick.
        setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        descView = findViewById(R.id.ksad_ad_desc);
        ((RatioFrameLayout) findViewById(R.id.ksad_image_container)).setRatio(0.56f);
        imageLeft = findViewById(R.id.ksad_ad_image_left);
        imageMid = findViewById(R.id.ksad_ad_image_mid);
        imageRight = findViewById(R.id.ksad_ad_image_right);
        dislikeView = findViewById(R.id.ksad_ad_dislike);
        logoView = (KsLogoView) findViewById(R.id.ksad_ad_dislike_logo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_feed_text_above_group_image;
    }

    @Override
    public void onClick(View view) {
        if (view == dislikeView) {
            handleDislikeClick();
        } else {
            // A result of 1 from tryOpen ends the click after it is reported, so no page is
            // launched.
            if (AdOpenHelper.tryOpen(getContext(), adTemplate, 1)
                    == 1) {
                handleAdClick();
                return;
            }
            // isVideoAd chooses between the download page and the web page. handleAdClick is
            // called before either launch, so the click is reported even if the launch fails.
            boolean isAppAd = AdInfoHelper.isVideoAd(adInfo);
            handleAdClick();
            if (isAppAd) {
                FeedDownloadActivityProxy.launch(context, adTemplate, downloadHandler);
            } else {
                AdWebViewActivityProxy.launch(getContext(), adTemplate);
            }
        }
    }
}
