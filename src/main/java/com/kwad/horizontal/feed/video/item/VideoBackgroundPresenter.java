/*
 * Loads two images for a feed video item with Glide: a blurred cover into the background view and
 * the video cover into the foreground view. Each image shows a solid color while loading or on
 * error. The cover URL prefers the WebP cover and falls back to the poster image URL when that is
 * empty.
 */
package com.kwad.horizontal.feed.video.item;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kwad.horizontal.feed.video.base.FeedItemPresenter;
import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;

public class VideoBackgroundPresenter extends FeedItemPresenter {
    private static short[] encodedChars = {9428, 9415, 9415, 9415, 9415, 9415, 9415, 6010, 5919, 5995, 5919, 5995, 5919, 5995};
    private ImageView backgroundImage;
    private ImageView videoImage;

    // Rebuilds a string from the XOR-masked table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        AdTemplate adTemplate = callerContext.adTemplate;
        String coverUrl = AdTemplateUtils.getWebpCoverUrl(adTemplate);
        // An empty or null WebP cover URL switches to the poster image's URL.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = AdTemplateUtils.getPosterImageInfo(adTemplate).getUrl();
        }

        String blurUrl = AdTemplateUtils.getBlurCoverUrl(adTemplate);

        // One decoded color string serves as both the placeholder and the error drawable for the
        // blurred background.
        String backgroundColor = decode(0, 7, 9463);
        Glide.with(callerContext.fragment)
                .load(blurUrl)
                .placeholder(new ColorDrawable(Color.parseColor(backgroundColor)))
                .error(new ColorDrawable(Color.parseColor(backgroundColor)))
                .into(backgroundImage);

        // 视频封面
        String coverColor = decode(7, 14, 5977);
        // The cover load carries an AdImageKey signature built from the same URL and template that
        // the load uses.
        Glide.with(callerContext.fragment)
                .load(coverUrl)
                .signature(new AdImageKey(coverUrl, adTemplate))
                .placeholder(new ColorDrawable(Color.parseColor(coverColor)))
                .error(new ColorDrawable(Color.parseColor(coverColor)))
                .into(videoImage);
    }

    @Override
    protected void findViews() {
        super.findViews();
        backgroundImage = (ImageView) findViewById(R.id.ksad_horizontal_feed_item_video_bg_img);
        videoImage = (ImageView) findViewById(R.id.ksad_horizontal_feed_item_video_img);
    }
}
