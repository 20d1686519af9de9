/*
 * Fills a feed item's circular author avatar, author name, caption and like count from the page
 * context's template, and restyles them on theme changes. onBind registers a theme receiver with
 * the ThemeManager singleton, loads the avatar, sets the name with a default for empty ad names,
 * shows or hides the caption, and writes the like count through a format pattern. onValueChanged
 * logs the new status and reapplies the styles to the root, caption, name and like count; onUnbind
 * unregisters the receiver. findViews must have found the views before onBind writes to them.
 */
package com.kwad.sdk.feed.item.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.config.ConfigBroadcastReceiver;
import com.kwad.sdk.config.ConfigListener;
import com.kwad.sdk.config.ThemeApplier;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.response.helper.AdTemplateUtils;
import com.kwad.sdk.core.response.helper.PhotoInfoUtils;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.home.item.base.AdFeedBasePresenter;
import com.kwad.sdk.feed.home.item.base.AdFeedPageContext;
import com.bumptech.glide.Glide;
import com.kwad.sdk.support.CircleTransform;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.core.view.AdBasePvFrameLayout;

public class AdAuthorInfoPresenter extends AdFeedBasePresenter implements ConfigListener {
    /**
     * Character table read by decode; the first slice gives the like-count format pattern and the
     * later slices give log text.
     */
    private static short[] encoded = {2424, 2350, 2429, 18407, 31204, -31741, 2784, 2755, 2755, 2754, 2798, 2761, 2763, 2755,
            2799, 2770, 2755, 2763, 2806, 2766, 2761, 2770, 2761, 2788, 2761, 2770, 2770, 2761, 2763, 2806, 2772, 2755,
            2773, 2755, 2760, 2770, 2755, 2772, 2694, 2761, 2760, 2802, 2766, 2755, 2763, 2755, 2795, 2761, 2754, 2755,
            2789, 2766, 2759, 2760, 2753, 2755, 2754, 2694, 2770, 2766, 2755, 2763, 2755, 2795, 2761, 2754, 2755, 2715,
            4187, 4180, 4200, 4197, 4205, 4197, 4173, 4207, 4196, 4197, 4189};

    private AdBasePvFrameLayout rootView;

    private ImageView authorIcon;
    private TextView authorName;
    private TextView photoDesc;
    private TextView likeCount;

    /**
     * A new receiver is made on each bind, and onUnbind unregisters the one held here.
     */
    private ConfigBroadcastReceiver lifecycleListener;

    // Decodes the XOR-masked slice [start, end) of the encoded table.
    private static String decode(int start, int end, int key) {
        // E.g. decode(68, 79, 4096) XORs entries 68 to 72 with 4096 and returns 11 chars; end
        // minus start sets the length.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void onBind() {
        super.onBind();
        lifecycleListener = new ConfigBroadcastReceiver<>(this);
        ThemeManager.getInstance().registerReceiver(lifecycleListener);
        AdTemplate adTemplate = pageContext.adTemplate;
        String avatarUrl = AdTemplateUtils.getAvatarUrl(adTemplate);
        Glide.with(pageContext.context)
                .load(avatarUrl)
                .placeholder(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .transform(new CircleTransform())
                .into(authorIcon);
        String username = AdTemplateUtils.getRawUserName(adTemplate);
        // The fallback name applies only when the raw name is empty and the template is an ad.
        if (StringUtils.isEmpty(username) && AdTemplateUtils.isAdTemplate(adTemplate)) {
            username = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        ThemeApplier.apply(authorName, getStyle().nameStyle);
        authorName.setText(username);
        String captionText = AdTemplateUtils.getDesc(adTemplate);
        // A missing caption sets the view to GONE; a present one is filled, styled and made
        // visible.
        if (!StringUtils.isEmpty(captionText)) {
            photoDesc.setText(captionText);
            ThemeApplier.apply(photoDesc, getStyle().descStyle);
            photoDesc.setVisibility(View.VISIBLE);
        } else {
            photoDesc.setVisibility(View.GONE);
        }
        ThemeApplier.apply(likeCount, getStyle().likeStyle);
        // The six-char decoded pattern receives the formatted count as its only argument.
        likeCount.setText(String.format(decode(0, 6, 2397),
                StringUtils.formatCount(PhotoInfoUtils.getLikeCount(adTemplate.photoInfo))));
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        ThemeManager.getInstance().unregisterReceiver(lifecycleListener);
    }

    @Override
    public void onValueChanged(int status) {
        // The decoded prefix is followed by the raw status number, e.g. status 2 appends "2".
        String message = decode(6, 68, 2726) + status;
        KsLogger.debug(decode(68, 79, 4096), message);
        ThemeApplier.apply(rootView, getStyle().rootStyle);
        ThemeApplier.apply(photoDesc, getStyle().descStyle);
        ThemeApplier.apply(authorName, getStyle().nameStyle);
        ThemeApplier.apply(likeCount, getStyle().likeStyle);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // These lookups must finish before onBind, which writes into every one of these views.
        rootView = (AdBasePvFrameLayout) findViewById(R.id.ksad_feed_item_root);
        authorIcon = (ImageView) findViewById(R.id.ksad_feed_item_author_icon);
        authorName = (TextView) findViewById(R.id.ksad_feed_item_author_name);
        photoDesc = (TextView) findViewById(R.id.ksad_feed_item_photo_desc);
        likeCount = (TextView) findViewById(R.id.ksad_feed_item_author_like_count);
        ThemeApplier.apply(rootView, getStyle().rootStyle);
    }
}
