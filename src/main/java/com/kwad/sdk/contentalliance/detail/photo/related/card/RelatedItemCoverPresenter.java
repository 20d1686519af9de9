/*
 * Sizes and fills the cover of a related-video card. onCreate looks up the views once and computes
 * a fixed item width: half of the screen width after subtracting one padding and two margins. It
 * also reads a default height. onBind then sets the root's height so the cover keeps the video's
 * aspect ratio at that width, or uses the default height and logs the position when the size is
 * unknown. It then loads the cover, or the first frame, with Glide. onBind relies on the views and
 * sizes set in onCreate, so it must run after onCreate.
 */
package com.kwad.sdk.contentalliance.detail.photo.related.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedCallerContext;
import com.kwad.sdk.contentalliance.detail.photo.related.mvp.RelatedPresenterBase;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kwad.sdk.utils.ScreenUtils;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewUtils;

public class RelatedItemCoverPresenter extends RelatedPresenterBase {
    /**
     * Masked table holding the two log strings used when a video has no usable size.
     */
    private static short[] ENCODED_STRINGS = {5657, 5638, 5643, 5642, 5632, 5688, 5638, 5643, 5659, 5639, 5711, 5632,
            5661, 5711, 5657, 5638, 5643, 5642, 5632, 5671, 5642, 5638, 5640, 5639, 5659, 5711, 5638, 5660, 5711, 5727,
            5711, 5638, 5633, 5659, 5711, 5663, 5632, 5660, 5638, 5659, 5638, 5632, 5633, 5714, 9050, 9081, 9081, 9085,
            9028, 9075, 9082, 9079, 9058, 9075, 9074, 9045, 9081, 9056, 9075, 9060, 9030, 9060, 9075, 9061, 9075, 9080,
            9058, 9075, 9060};

    /**
     * Root view whose height is recomputed for every bound item.
     */
    private View coverRoot;

    private ImageView coverView;

    /**
     * Width in pixels that every item gets, computed once in onCreate.
     */
    private int itemWidth;

    /**
     * Height used when the video's width or height is not positive.
     */
    private int defaultHeight;

    /**
     * Decodes an XOR-masked string from the table.
     */
    private static String decode(int start, int end, int key) {
        // Chars come from entries start to end-1, each XORed with key.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();

        AdTemplate adTemplate = ((RelatedCallerContext)callerContext).adTemplate;
        PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
        int videoWidth = PhotoInfoUtils.getVideoWidth(photoInfo);
        int videoHeight = PhotoInfoUtils.getVideoHeight(photoInfo);
        ViewGroup.LayoutParams params = coverRoot.getLayoutParams();
        // Requiring both sizes to be positive also keeps videoWidth from being a zero divisor.
        if(videoWidth > 0
                && videoHeight > 0){
            // Width times height is formed as an int before the float step, then truncated; for
            // example itemWidth 510 with a 720x1280 video gives 510*1280/720 = 906.67, so the
            // height is 906.
            params.height = (int)(itemWidth * videoHeight * 1.0f / videoWidth);
        } else {
            params.height = defaultHeight;
            // The log message is a fixed prefix followed by the item's position in the list.
            String msg = decode(0, 44, 5743) + ((RelatedCallerContext)callerContext).position;
            KsLogger.debug(decode(44, 69, 8982), msg);
        }
        // Reassigning the params makes the new height take effect.
        coverRoot.setLayoutParams(params);
        String coverImg = PhotoInfoUtils.getCoverUrl(photoInfo);
        // An empty cover URL falls back to the first-frame image. Glide then loads the chosen URL
        // keyed by an AdImageKey built from it and the template, with the same background drawable
        // as both placeholder and error image.
        if(StringUtils.isEmpty(coverImg)){
            coverImg = PhotoInfoUtils.getFirstFrame(photoInfo);
        }
        ((RequestBuilder) ((RequestBuilder) Glide.with(((RelatedCallerContext)callerContext).host).load(coverImg)
                .signature(new AdImageKey(coverImg, adTemplate))
                .placeholder(getContext().getResources().getDrawable(R.drawable.ksad_realted_video_cover_bg)))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_realted_video_cover_bg))).into(coverView);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        coverRoot = findViewById(R.id.ksad_related_video_item_root);
        coverView = (ImageView) findViewById(R.id.ksad_related_video_cover);

        int total = ScreenUtils.getScreenWidth(getContext());
        int margin = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.ksad_content_related_video_item_margin);
        int padding = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.ksad_content_related_video_item_padding);

        // Example: a 1080 px screen with padding 30 and margin 15 gives (1080 - 30 - 30) / 2 =
        // 510.
        itemWidth = (total - padding - 2 * margin) / 2;
        defaultHeight = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.ksad_content_related_video_item_default_height);

    }
}
