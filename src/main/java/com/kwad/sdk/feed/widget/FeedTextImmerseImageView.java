/*
 * Full-width image ad card with the description laid over it, built from
 * ksad_feed_text_immerse_image. initViews finds the description, image, dislike and logo views and
 * sets the ratio of the outer container. bindView fills the description and logo and loads the
 * first image URL. A dislike tap calls handleDislikeClick. Any other tap tries
 * AdOpenHelper.tryOpen first and, unless that returns 1, launches the download page for video ads
 * or the web page for other ads, reporting the click either way.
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
 * 沉浸式大图
 */
public class FeedTextImmerseImageView extends BaseFeedView
        implements View.OnClickListener {
    /**
     * Character data for the error log in bindView; decode reads indexes 0 to 23 and 24 to 57,
     * each with a different key.
     */
    private static short[] encoded = {968, 1003, 1003, 1002, 986, 1003, 1014, 1018, 967, 995, 995, 1003, 1020, 1021, 1003,
            967, 995, 1007, 1001, 1003, 984, 999, 1003, 1017, 2681, 2683, 2666, 2647, 2675, 2687, 2681, 2683, 2635,
            2668, 2674, 2642, 2679, 2669, 2666, 2622, 2669, 2679, 2660, 2683, 2622, 2674, 2683, 2669, 2669, 2622, 2666,
            2678, 2687, 2672, 2622, 2673, 2672, 2683};

    private ImageView dislikeView;

    private TextView descView;
    private ImageView imageView;

    private KsLogoView logoView;

    // 对编码数组中 [start, end) 的一段按密钥异或，还原字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public FeedTextImmerseImageView(Context context) {
        super(context);
    }

    @Override
    public void bindView(AdTemplate model) {
        super.bindView(model);
        descView.setText(AdInfoHelper.getAdDescription(adInfo));
        List<String> pictures = AdInfoHelper.getImageUrls(adInfo);
        logoView.bindTemplate(model);
        // Only the first URL is loaded. An empty list leaves the image view unchanged and logs an
        // error.
        if (pictures.size() >= 1) {
            KSImageLoader.loadFeeImage(imageView, pictures.get(0), adTemplate);
        } else {
            KsLogger.error(decode(0, 24, 910), decode(24, 58, 2590));
        }

        dislikeView.setOnClickListener(this);
        // Registering the card itself makes every tap outside the dislike button an ad click.
        setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        ((RatioFrameLayout) findViewById(R.id.ksad_container)).setRatio(0.56f);
        descView = findViewById(R.id.ksad_ad_desc);
        imageView = findViewById(R.id.ksad_ad_image);
        dislikeView = findViewById(R.id.ksad_ad_dislike);
        logoView = findViewById(R.id.ksad_feed_logo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_feed_text_immerse_image;
    }

    @Override
    public void onClick(View view) {
        if (view == dislikeView) {
            handleDislikeClick();
        } else {
            // When tryOpen returns 1, the click is reported and no page is opened.
            if (AdOpenHelper.tryOpen(getContext(), adTemplate, 1)
                    == 1) {
                handleAdClick();
                return;
            }
            // handleAdClick runs before the page is launched. The video-ad check alone picks the
            // download page over the web page.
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
