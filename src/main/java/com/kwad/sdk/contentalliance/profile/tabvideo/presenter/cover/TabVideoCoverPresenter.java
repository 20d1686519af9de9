/*
 * Shows the cover image of one video item on a profile tab. On bind it reads the ad template from
 * TabVideoPageContext and takes the cover URL from its photo info. If that URL is empty it uses
 * the first-frame URL instead. It loads the image into coverView with Glide, scoped to the page
 * fragment, using one background drawable as both placeholder and error image. onUnbind clears
 * that Glide request, and onRecycle only logs.
 */
package com.kwad.sdk.contentalliance.profile.tabvideo.presenter.cover;

import android.widget.ImageView;

import com.kwad.sdk.AdImageKey;
import com.kwad.sdk.R;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.bumptech.glide.Glide;
import com.kwad.sdk.contentalliance.profile.tabvideo.presenter.base.TabVideoPageContext;
import com.kwad.sdk.contentalliance.profile.tabvideo.presenter.base.TabVideoPresenter;
import com.kwad.sdk.utils.StringUtils;

public class TabVideoCoverPresenter extends TabVideoPresenter {
    /**
     * Characters that decode turns into the KsLogger.debug arguments, read in the ranges 0 to 26,
     * 26 to 61, 61 to 67 and 67 to 76.
     */
    private static short[] encodedStrings = {2614, 2580, 2569, 2560, 2575, 2570, 2563, 2608, 2575, 2562, 2563, 2569, 2597, 2569,
            2576, 2563, 2580, 2614, 2580, 2563, 2581, 2563, 2568, 2578, 2563, 2580, 7413, 7417, 7403, 7404, 7422, 7411,
            7401, 7362, 7367, 7370, 7371, 7310, 7373, 7362, 7371, 7375, 7388, 7302, 7363, 7400, 7367, 7388, 7389, 7386,
            7400, 7388, 7375, 7363, 7371, 7416, 7367, 7371, 7385, 7303, 7317, 2669, 2657, 2675, 2676, 2662, 2667, 2500,
            2501, 2543, 2510, 2520, 2527, 2521, 2500, 2514};
    private ImageView coverView;

    // 按区间取出字符并与key异或得到字符串
    private static String decode(int start, int end, int key) {
        // The result has end - start chars; a range outside the array throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Throws ClassCastException if pageContext is not a TabVideoPageContext.
        AdTemplate adTemplate = ((TabVideoPageContext)pageContext).adTemplate;
        PhotoInfo photoInfo = AdTemplateUtils.getPhotoInfo(adTemplate);
        String coverUrl = PhotoInfoUtils.getCoverUrl(photoInfo);
        if (StringUtils.isEmpty(coverUrl)) {
            coverUrl = PhotoInfoUtils.getFirstFrame(photoInfo);
        }
        // The request is tied to the fragment's lifecycle, and the AdImageKey of URL and template
        // is added to Glide's cache key beside the URL.
        Glide.with(((TabVideoPageContext)pageContext).fragment)
                .load(coverUrl)
                .signature(new AdImageKey(coverUrl, adTemplate))
                .placeholder(getActivity().getResources().getDrawable(R.drawable.ksad_tube_episode_cover_bg))
                .error(getActivity().getResources().getDrawable(R.drawable.ksad_tube_episode_cover_bg))
                .into(coverView);
    }

    @Override
    protected void initViews() {
        super.initViews();
        coverView = (ImageView) findViewById(R.id.ksad_profile_video_img);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Clears through the same fragment used for loading; both the fragment and the view must
        // exist.
        if (((TabVideoPageContext)pageContext).fragment != null && coverView != null) {
            Glide.with(((TabVideoPageContext)pageContext).fragment).clear(coverView);
            KsLogger.debug(decode(0, 26, 2662), decode(26, 61, 7342));
        }
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        KsLogger.debug(decode(61, 67, 2614), decode(67, 76, 2475));
    }
}
